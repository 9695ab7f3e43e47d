package cn.norvavio.pdf.viewer.core.mode;

import android.app.Activity;

import cn.norvavio.pdf.viewer.core.ViewerStateManager;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reader's reading mode: 1 scroll (pages one under another), 2 reading mode (the page's text
 * reflowed to the screen), 4 single page. Changing it detaches the old mode's overlay and attaches
 * the new one's through the bound listeners.
 */
public class ReadingModeManager extends BaseComponent {
    public static final int MODE_SCROLL = 1;
    public static final int MODE_REFLOW = 2;
    public static final int MODE_SINGLE = 4;

    private final List<ReadingModeListener> modeListeners = new CopyOnWriteArrayList<>();
    private final List<Object> owners = new CopyOnWriteArrayList<>();
    private int mode = MODE_SCROLL;
    private Activity activity;

    public static ReadingModeManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected void onAttach(Activity activity) {
        this.activity = activity;
        mode = ReaderSettings.getInstance().getViewMode();
        if (mode != MODE_SCROLL && mode != MODE_REFLOW && mode != MODE_SINGLE) {
            mode = MODE_SCROLL;
        }
    }

    @Override
    protected void onRelease() {
        for (ReadingModeListener listener : modeListeners) {
            listener.detachView(mode, mode);
        }
        modeListeners.clear();
        owners.clear();
        activity = null;
    }

    /**
     * Binds an overlay component to the reader: it is attached to the reader activity and gets the
     * current mode's view at once.
     */
    public <T extends BaseComponent & ReadingModeListener> void bindAttached(T component) {
        if (activity != null) {
            component.attach(activity);
        }
        if (!modeListeners.contains(component)) {
            modeListeners.add(component);
            component.attachView(mode, mode);
        }
    }

    public <T extends BaseComponent & ReadingModeListener> void unbindAttached(T component) {
        if (modeListeners.remove(component)) {
            component.detachView(mode, mode);
        }
    }

    /**
     * A UI part that follows the reader: reading-mode listeners hear mode changes, viewer-state
     * listeners the page view's state, until unregister.
     */
    public void register(Object owner) {
        if (owner == null || owners.contains(owner)) {
            return;
        }
        owners.add(owner);
        if (owner instanceof ReadingModeListener) {
            modeListeners.add((ReadingModeListener) owner);
        }
        if (owner instanceof ViewerStateListener) {
            ViewerStateManager.getInstance().addStateListener((ViewerStateListener) owner);
        }
    }

    public void unregister(Object owner) {
        owners.remove(owner);
        if (owner instanceof ReadingModeListener) {
            modeListeners.remove(owner);
        }
        if (owner instanceof ViewerStateListener) {
            ViewerStateManager.getInstance().removeStateListener((ViewerStateListener) owner);
        }
    }

    public int getMode() {
        return mode;
    }

    public int getReadingMode() {
        return mode;
    }

    public int getReadMode() {
        return mode;
    }

    public boolean isReadingModeOn() {
        return mode == MODE_REFLOW;
    }

    public void setMode(int newMode) {
        setReadingMode(newMode);
    }

    public void setReadingMode(int newMode) {
        if (newMode == mode) {
            return;
        }
        int old = mode;
        for (ReadingModeListener listener : modeListeners) {
            listener.detachView(old, newMode);
        }
        mode = newMode;
        ReaderSettings.getInstance().setViewMode(newMode);
        for (ReadingModeListener listener : modeListeners) {
            listener.attachView(old, newMode);
        }
    }

    private static class Holder {
        private static final ReadingModeManager INSTANCE = new ReadingModeManager();
    }
}
