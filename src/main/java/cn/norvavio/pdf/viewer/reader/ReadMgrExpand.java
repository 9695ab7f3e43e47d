package cn.norvavio.pdf.viewer.reader;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.layout.page.PageItem;

/**
 * Page geometry of the page view for the editing modes.
 */
public class ReadMgrExpand {
    private final PageLocator pageLocator;

    public ReadMgrExpand(PDFRenderView_Logic view) {
        pageLocator = new PageLocator(view);
    }

    public PageLocator getPageLocator() {
        return pageLocator;
    }

    /** Where a rect of the page (page points) is on the view; empty when the page is not laid out. */
    public RectF expandBounds(int pageNum, RectF pageRect) {
        PageItem item = pageLocator.getPage(pageNum);
        return item == null || pageRect == null ? new RectF() : pageLocator.toViewRect(item, pageRect);
    }
}
