package cn.norvavio.pdf.share.dialog.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/** A message dialog with one (alert) or two (confirm) buttons, shown at once. */
public class AlertDialogBuilder {
    private final AlertDialog.Builder builder;

    private AlertDialogBuilder(Context context, String title, String message, int iconId) {
        builder = new AlertDialog.Builder(context).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
    }

    public static AlertDialogBuilder build(Context context, String title, String message, int iconId) {
        return new AlertDialogBuilder(context, title, message, iconId);
    }

    public AlertDialog showConfirm(String negative, DialogInterface.OnClickListener onNegative,
                                   String positive, DialogInterface.OnClickListener onPositive) {
        return builder.setNegativeButton(negative, onNegative).setPositiveButton(positive, onPositive).show();
    }

    public AlertDialog showAlert(String positive, DialogInterface.OnClickListener onPositive) {
        return builder.setPositiveButton(positive, onPositive).show();
    }
}
