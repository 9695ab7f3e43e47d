package cn.norvavio.pdf.share.util.visibility;

import android.view.View;
import android.view.ViewTreeObserver;

/** Tells a listener each time a view becomes shown or hidden on screen. */
public class VisibilityTracker implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    private final VisibilityListener listener;
    private Boolean visible;

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    public VisibilityTracker(View view, VisibilityListener listener) {
        this.view = view;
        this.listener = listener;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        boolean shown = view.isShown() && view.getHeight() > 0;
        if (visible == null || visible != shown) {
            visible = shown;
            listener.onVisibilityChanged(shown);
        }
    }

    public void stop() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
