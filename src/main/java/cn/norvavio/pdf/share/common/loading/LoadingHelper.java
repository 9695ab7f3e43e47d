package cn.norvavio.pdf.share.common.loading;

import android.app.Activity;
import android.view.View;

import cn.norvavio.pdf.share.databinding.LoadingDialogBinding;
import cn.norvavio.pdf.share.loading.LoadingDialog;

/**
 * The one progress dialog of the app: shown over an activity, closed by that activity or by
 * whoever finished the work.
 */
public final class LoadingHelper {
    private static LoadingDialog dialog;

    private LoadingHelper() {
    }

    /**
     * Shows the progress dialog over {@code activity} (in place of one still showing).
     *
     * @param showPercent the dialog shows the percentage given to {@link #setProgress(int)}
     */
    public static void show(Activity activity, boolean cancelable, boolean canceledOnTouchOutside, boolean showPercent) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        dismiss();
        LoadingDialog loading = new LoadingDialog(activity);
        loading.setOwnerActivity(activity);
        loading.show();
        loading.setCancelable(cancelable);
        loading.setCanceledOnTouchOutside(canceledOnTouchOutside);
        LoadingDialogBinding binding = loading.getBinding();
        if (binding != null) {
            binding.progressText.setVisibility(showPercent ? View.VISIBLE : View.GONE);
            binding.progressBar.setIndeterminate(!showPercent);
        }
        loading.setOnDismissListener(d -> {
            if (dialog == d) dialog = null;
        });
        dialog = loading;
    }

    public static void setProgress(int progress) {
        if (dialog != null) dialog.setProgress(progress);
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Closes the progress dialog, whichever activity it shows over. */
    public static void dismiss() {
        LoadingDialog current = dialog;
        dialog = null;
        if (current != null && current.isShowing()) {
            Activity owner = current.getOwnerActivity();
            if (owner == null || !owner.isDestroyed()) current.dismiss();
        }
    }

    /** Closes the progress dialog if it shows over {@code activity}. */
    public static void dismiss(Activity activity) {
        if (dialog != null && dialog.getOwnerActivity() == activity) dismiss();
    }
}
