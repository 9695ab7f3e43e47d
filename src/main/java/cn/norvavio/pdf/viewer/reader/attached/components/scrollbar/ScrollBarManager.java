package cn.norvavio.pdf.viewer.reader.attached.components.scrollbar;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * The page view's fast-scroll bar: dragging it to a fraction of its length goes to that part of
 * the document; the reader listeners hear the page change.
 */
public class ScrollBarManager extends BaseComponent {

    public static ScrollBarManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Goes to the page at the fraction (0 first page, 1 last page) of the document. */
    public void scrollToFraction(float fraction) {
        PDFRenderView_Logic logic = ReaderManager.getInstance().getLogic();
        if (logic == null) {
            return;
        }
        int count = logic.getDocumentPageCount();
        if (count < 1) {
            return;
        }
        int page = 1 + Math.round(Math.max(0f, Math.min(1f, fraction)) * (count - 1));
        cn.norvavio.pdf.viewer.annotation.PageNavigator.gotoPage(page, null);
        notifyPageChanged();
    }

    private static class Holder {
        private static final ScrollBarManager INSTANCE = new ScrollBarManager();
    }
}
