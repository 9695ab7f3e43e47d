package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Toasts: plain ones, and ones in a layout of the caller shown as a small window over the
 * activity for as long as a short toast.
 */
public final class ToastUtil {
    private static final long SHORT_DURATION = 2000;

    /** Told when the custom toast's window is shown, to style its views. */
    public interface Callback {
        void onShow(Dialog dialog);
    }

    private ToastUtil() {
    }

    public static void show(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }

    public static void show(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    /**
     * Shows {@code tip} in the layout {@code layoutId} (in its first TextView) near the bottom of
     * the activity, then hides it after a short toast's time.
     */
    public static void showToast(Activity activity, CharSequence tip, int layoutId, Callback callback) {
        if (activity == null || activity.isFinishing()) return;
        View content = LayoutInflater.from(activity).inflate(layoutId, null);
        TextView text = findText(content);
        if (text != null) text.setText(tip);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        dialog.show();
        if (callback != null) callback.onShow(dialog);
        MainHandler.getInstance().postDelayed(() -> {
            if (dialog.isShowing() && !activity.isFinishing()) dialog.dismiss();
        }, SHORT_DURATION);
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
