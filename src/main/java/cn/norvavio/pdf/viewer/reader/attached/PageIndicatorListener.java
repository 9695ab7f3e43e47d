package cn.norvavio.pdf.viewer.reader.attached;

/**
 * Told the page indicator's values ("current/count") and its events.
 */
public interface PageIndicatorListener {
    void onPageIndicatorChanged(int currentPage, int pageCount);

    void onPageIndicatorEvent(int type);
}
