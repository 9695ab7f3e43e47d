package cn.norvavio.pdf.viewer.core.mode;

/**
 * Told about the page view's state: page changes, the pages being laid out and the view being
 * released.
 */
public interface ViewerStateListener {
    void onPageChanged(int pageIndex, int pageInfo);

    void onPagesLoaded(int pagesCount, int error);

    void onReleased();
}
