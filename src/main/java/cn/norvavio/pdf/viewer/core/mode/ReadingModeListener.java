package cn.norvavio.pdf.viewer.core.mode;

/**
 * Told when the reading mode changes: the old mode's views are detached, then the new mode's are
 * attached. Modes: 1 scroll, 2 reflow (reading mode), 4 single page.
 */
public interface ReadingModeListener {
    void detachView(int type, int dst);

    void attachView(int src, int type);
}
