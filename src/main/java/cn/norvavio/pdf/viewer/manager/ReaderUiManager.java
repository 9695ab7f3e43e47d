package cn.norvavio.pdf.viewer.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the reader's overlay views to restyle themselves when the page background changes (day or
 * night).
 */
public class ReaderUiManager {
    private static final ReaderUiManager INSTANCE = new ReaderUiManager();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void updatePageButtonBackground();
    }

    public static ReaderUiManager getInstance() {
        return INSTANCE;
    }

    public static int getStyledColor(int styleableIndex) {
        return ThemeHelper.getThemeColor(styleableIndex);
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyBackgroundChanged() {
        for (Listener listener : listeners) {
            listener.updatePageButtonBackground();
        }
    }
}
