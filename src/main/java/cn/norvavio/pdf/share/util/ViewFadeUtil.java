package cn.norvavio.pdf.share.util;

import android.view.View;

/**
 * Shows or hides a view with a fade.
 */
public class ViewFadeUtil {

    public static void fadeIn(View view, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(1f).setDuration(duration).setListener(null).start();
    }

    public static void fadeOut(View view, long duration) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> view.setVisibility(View.GONE)).start();
    }
}
