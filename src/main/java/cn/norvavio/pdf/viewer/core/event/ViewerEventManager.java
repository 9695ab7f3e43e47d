package cn.norvavio.pdf.viewer.core.event;

import android.view.View;

import cn.norvavio.pdf.viewer.common.ui.bar.ViewerCommonManager;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the page view's taps to whoever wants them first (an editing tool); a tap nobody takes
 * shows or hides the reader's bars.
 */
public class ViewerEventManager extends BaseComponent {
    private final List<TapListener> tapListeners = new CopyOnWriteArrayList<>();

    public interface TapListener {
        /** True when the tap was used. */
        boolean onTap(View view, float x, float y);
    }

    public static ViewerEventManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addTapListener(TapListener listener) {
        if (!tapListeners.contains(listener)) {
            tapListeners.add(listener);
        }
    }

    public void removeTapListener(TapListener listener) {
        tapListeners.remove(listener);
    }

    public void dispatchTap(View view, float x, float y) {
        for (TapListener listener : tapListeners) {
            if (listener.onTap(view, x, y)) {
                return;
            }
        }
        ViewerCommonManager.getInstance().toggleBars();
    }

    @Override
    protected void onRelease() {
        tapListeners.clear();
    }

    private static class Holder {
        private static final ViewerEventManager INSTANCE = new ViewerEventManager();
    }
}
