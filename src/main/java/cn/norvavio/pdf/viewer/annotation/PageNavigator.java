package cn.norvavio.pdf.viewer.annotation;

import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.navigation.request.FixedPageRequest;
import cn.norvavio.pdf.viewer.reader.navigation.request.PageRequest;
import cn.norvavio.pdf.viewer.reader.navigation.request.ReflowPageRequest;
import cn.norvavio.pdf.viewer.reader.navigation.request.ScrollPageRequest;

/**
 * Moves the reader to a page in whatever reading mode it is in.
 */
public class PageNavigator {

    /** Told when the page view has moved to another page. */
    public interface SkipListener {
        void onPageChanged(int page);
    }

    /** Goes to the 1-based page; false when there is no page view. */
    public static boolean gotoPage(int page, SkipListener listener) {
        PDFRenderView_Logic logic = ReaderManager.getInstance().getLogic();
        if (logic == null || logic.getReadMgr() == null) {
            return false;
        }
        PageRequest request;
        switch (ReadingModeManager.getInstance().getMode()) {
            case ReadingModeManager.MODE_REFLOW:
                request = ReflowPageRequest.builder().setOffset(0).setPage(page);
                break;
            case ReadingModeManager.MODE_SINGLE:
                request = FixedPageRequest.builder().setPage(page);
                break;
            default:
                request = ((ScrollPageRequest) ScrollPageRequest.builder().setPage(page))
                        .setFlags(ScrollPageRequest.FLAG_ALIGN_TOP);
                break;
        }
        logic.getReadMgr().skipTo(request, listener);
        return true;
    }
}
