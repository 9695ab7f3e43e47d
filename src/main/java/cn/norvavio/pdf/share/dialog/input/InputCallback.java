package cn.norvavio.pdf.share.dialog.input;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The confirm button of a dialog with an input field: gets the text typed. The input layout
 * shows an error the callback sets ({@code inputLayout.setError(...)}).
 */
public interface InputCallback {
    void onInput(DialogInterface dialog, int which, TextInputLayout inputLayout, CharSequence text);
}
