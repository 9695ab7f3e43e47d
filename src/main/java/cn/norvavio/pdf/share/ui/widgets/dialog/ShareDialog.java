package cn.norvavio.pdf.share.ui.widgets.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/** The dialog the reader's share offers appear in; dismissed on rotation. */
public class ShareDialog extends AppCompatDialog {

    public ShareDialog(Context context) {
        super(context);
    }
}
