package cn.norvavio.pdf.viewer.core;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.core.mode.ViewerStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the page view's state (current page, pages laid out, released) to its listeners.
 */
public class ViewerStateManager extends BaseComponent {
    private final List<ViewerStateListener> stateListeners = new CopyOnWriteArrayList<>();

    public static ViewerStateManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addStateListener(ViewerStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(ViewerStateListener listener) {
        stateListeners.remove(listener);
    }

    public void onPageChanged(int page, int pageCount) {
        for (ViewerStateListener listener : stateListeners) {
            listener.onPageChanged(page, pageCount);
        }
        notifyPageChanged();
    }

    public void onPagesLoaded(int pageCount, int error) {
        for (ViewerStateListener listener : stateListeners) {
            listener.onPagesLoaded(pageCount, error);
        }
    }

    @Override
    protected void onRelease() {
        for (ViewerStateListener listener : stateListeners) {
            listener.onReleased();
        }
        stateListeners.clear();
    }

    private static class Holder {
        private static final ViewerStateManager INSTANCE = new ViewerStateManager();
    }
}
