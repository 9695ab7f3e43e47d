package cn.norvavio.pdf.viewer.core;

import cn.norvavio.pdf.viewer.manager.ThemeHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the reader screen about page changes and about theme (day/night) changes.
 */
public class ReaderEventManager {
    private static final ReaderEventManager INSTANCE = new ReaderEventManager();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<Listener> themeListeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onPageChanged();

        void onThemeChanged();
    }

    public static ReaderEventManager getInstance() {
        return INSTANCE;
    }

    /** The colour of the reader window attribute (R.styleable.reader_window_*) in the current theme. */
    public static int getColor(int styleableIndex) {
        return ThemeHelper.getThemeColor(styleableIndex);
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addThemeListener(Listener listener) {
        if (!themeListeners.contains(listener)) {
            themeListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
        themeListeners.remove(listener);
    }

    public void notifyPageChanged() {
        for (Listener listener : listeners) {
            listener.onPageChanged();
        }
    }

    public void notifyThemeChanged() {
        for (Listener listener : themeListeners) {
            listener.onThemeChanged();
        }
    }
}
