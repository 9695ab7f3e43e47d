package cn.norvavio.pdf.viewer.reader;

import cn.norvavio.pdf.share.progress.ReadProgress;
import cn.norvavio.pdf.viewer.annotation.PageNavigator;
import cn.norvavio.pdf.viewer.reader.navigation.request.PageRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reading state of a page view: the current page, going to a page, and the read listeners told
 * when the current page changes.
 */
public class ReadMgr {
    private final PDFRenderView_Logic view;
    private final List<PageNavigator.SkipListener> readListeners = new CopyOnWriteArrayList<>();
    private int currentPage;

    ReadMgr(PDFRenderView_Logic view) {
        this.view = view;
    }

    /** The 1-based page being read; 0 before a document is laid out. */
    public int getCurrentPage() {
        return currentPage;
    }

    public void addReadListener(PageNavigator.SkipListener listener) {
        if (!readListeners.contains(listener)) {
            readListeners.add(listener);
        }
    }

    public void removeReadListener(PageNavigator.SkipListener listener) {
        readListeners.remove(listener);
    }

    /** Goes to the request's page (clamped to the document), then tells the listener. */
    public void skipTo(PageRequest request, PageNavigator.SkipListener listener) {
        int page = view.goTo(request);
        if (page > 0 && listener != null) {
            listener.onPageChanged(page);
        }
    }

    public ReadProgress getReadProgress() {
        if (currentPage < 1) {
            return null;
        }
        return new ReadProgress(currentPage, view.getOffsetInPage(), view.getZoom(), view.getViewMode());
    }

    void setCurrentPage(int page) {
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        for (PageNavigator.SkipListener listener : readListeners) {
            listener.onPageChanged(page);
        }
    }
}
