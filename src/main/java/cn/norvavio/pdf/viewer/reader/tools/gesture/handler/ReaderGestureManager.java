package cn.norvavio.pdf.viewer.reader.tools.gesture.handler;

import android.view.View;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.core.event.ViewerEventManager;

/**
 * Whether the page view takes touch gestures now (an editing tool that owns the touches turns them
 * off), and where its taps go.
 */
public class ReaderGestureManager extends BaseComponent {
    private boolean enabled = true;

    public static ReaderGestureManager getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** A single tap on the page view at x, y (view pixels). */
    public void onSingleTap(View view, float x, float y) {
        ViewerEventManager.getInstance().dispatchTap(view, x, y);
    }

    @Override
    protected void onRelease() {
        enabled = true;
    }

    private static class Holder {
        private static final ReaderGestureManager INSTANCE = new ReaderGestureManager();
    }
}
