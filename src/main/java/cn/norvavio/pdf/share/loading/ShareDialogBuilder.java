package cn.norvavio.pdf.share.loading;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.method.KeyListener;

import cn.norvavio.pdf.share.common.dialog.MessageDialog;
import cn.norvavio.pdf.share.dialog.input.InputCallback;

/**
 * Builds the app's standard alert: title, message, an optional input and up to three buttons.
 * Unlike {@link MessageDialog}, a button closes the dialog after its listener ran.
 */
public class ShareDialogBuilder extends MessageDialog {
    public ShareDialogBuilder(Context context) {
        super(context);
        dismissOnClick = true;
    }

    private CharSequence text(int resId) {
        return context.getString(resId);
    }

    @Override
    public ShareDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    public ShareDialogBuilder setTitle(int resId) {
        return setTitle(text(resId));
    }

    @Override
    public ShareDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    public ShareDialogBuilder setMessage(int resId) {
        return setMessage(text(resId));
    }

    @Override
    public ShareDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * Adds the input field: its text, hint, whether an empty input is let through to the callback
     * and whether the text is selected when the dialog shows.
     */
    public ShareDialogBuilder setInput(CharSequence text, CharSequence hint, boolean allowEmpty, boolean selectAll) {
        withInput();
        setInitialText(text, selectAll);
        setInputHint(hint);
        this.allowEmptyInput = allowEmpty;
        return this;
    }

    private boolean allowEmptyInput = true;

    @Override
    public ShareDialogBuilder setInputFilters(InputFilter[] filters) {
        super.setInputFilters(filters);
        return this;
    }

    @Override
    public ShareDialogBuilder setInputType(int type, int imeOptions, KeyListener keyListener) {
        super.setInputType(type, imeOptions, keyListener);
        return this;
    }

    @Override
    public ShareDialogBuilder setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        return this;
    }

    @Override
    public ShareDialogBuilder setTextColor(int color) {
        super.setTextColor(color);
        return this;
    }

    @Override
    public ShareDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    public ShareDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text(resId), listener);
    }

    /** The positive button hands the input to {@code callback}; an empty input is ignored unless allowed. */
    @Override
    public ShareDialogBuilder setPositiveButton(CharSequence text, InputCallback callback) {
        super.setPositiveButton(text, (InputCallback) (dialog, which, layout, input) -> {
            if (allowEmptyInput || input.length() > 0) callback.onInput(dialog, which, layout, input);
        });
        return this;
    }

    /** Like {@link #setPositiveButton(CharSequence, InputCallback)} with the button's colour (-1: default). */
    public ShareDialogBuilder setPositiveButton(CharSequence text, InputCallback callback, int textColor) {
        setPositiveButton(text, callback);
        if (textColor != -1) setPositiveTextColor(textColor);
        return this;
    }

    @Override
    public ShareDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public ShareDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text(resId), listener);
    }

    @Override
    public ShareDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }

    public ShareDialogBuilder setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
        return setNeutralButton(text(resId), listener);
    }
}
