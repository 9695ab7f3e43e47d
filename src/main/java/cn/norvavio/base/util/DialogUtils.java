package cn.norvavio.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Dialog helpers.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows the dialog unless the activity it belongs to is finishing or gone.
     */
    public static void showDialog(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }
}
