package cn.norvavio.pdf.viewer.reader;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.pageflow.PageFlow;
import cn.norvavio.pdf.viewer.pageflow.PageFlowManager;
import cn.norvavio.pdf.viewer.reader.layout.page.PageItem;

/**
 * Finds the page under a point of the page view and turns view points into page points (top-left
 * origin) and back.
 */
public class PageLocator {
    private final PDFRenderView_Logic view;

    public PageLocator(PDFRenderView_Logic view) {
        this.view = view;
    }

    /** The page shown at the view point, or null. */
    public PageItem getPageAt(float x, float y) {
        PageFlow flow = PageFlowManager.getInstance().getPageFlow();
        if (flow == null || flow.getPageCount() == 0) {
            return null;
        }
        int page = view.getPageAt(y);
        for (int p = Math.max(1, page - 1); p <= Math.min(flow.getPageCount(), page + 1); p++) {
            PageItem item = getPage(p);
            if (item != null && item.viewRect.contains(x, y)) {
                return item;
            }
        }
        return null;
    }

    /** The page with its place on the view, or null when it is not laid out. */
    public PageItem getPage(int pageNum) {
        PageFlow flow = PageFlowManager.getInstance().getPageFlow();
        if (flow == null || pageNum < 1 || pageNum > flow.getPageCount()) {
            return null;
        }
        try {
            RectF rect = view.getPageViewRect(pageNum, new RectF());
            return new PageItem(pageNum, rect, flow.getWidth(pageNum), flow.getHeight(pageNum));
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    /** True when the point is on a page; outRect gets that page's place on the view. */
    public boolean hitTest(float x, float y, RectF outRect) {
        PageItem item = getPageAt(x, y);
        if (item == null) {
            return false;
        }
        if (outRect != null) {
            outRect.set(item.viewRect);
        }
        return true;
    }

    public float[] toPagePoint(PageItem item, float x, float y) {
        float scale = item.getScale();
        return new float[]{(x - item.viewRect.left) / scale, (y - item.viewRect.top) / scale};
    }

    public RectF toViewRect(PageItem item, RectF pageRect) {
        float scale = item.getScale();
        return new RectF(item.viewRect.left + pageRect.left * scale, item.viewRect.top + pageRect.top * scale,
                item.viewRect.left + pageRect.right * scale, item.viewRect.top + pageRect.bottom * scale);
    }

    public RectF toPageRect(PageItem item, RectF viewRect) {
        float scale = item.getScale();
        return new RectF((viewRect.left - item.viewRect.left) / scale, (viewRect.top - item.viewRect.top) / scale,
                (viewRect.right - item.viewRect.left) / scale, (viewRect.bottom - item.viewRect.top) / scale);
    }
}
