package cn.norvavio.pdf.viewer.editor;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.layout.PageLayout;
import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PageLocator;
import cn.norvavio.pdf.viewer.reader.layout.page.PageItem;

/**
 * Page geometry for object editors: the page under a view point, and rects between page points
 * and view pixels.
 */
public class EditorHelper {

    public static HitResult hitTest(PDFRenderView view, float vx, float vy) {
        HitResult result = new HitResult();
        PageLocator locator = view.getReadMgrExpand().getPageLocator();
        PageItem item = locator.getPageAt(vx, vy);
        if (item != null) {
            float[] pt = locator.toPagePoint(item, vx, vy);
            result.page = getPageLayout(view, item.pageIndex);
            result.x = pt[0];
            result.y = pt[1];
        }
        return result;
    }

    public static PageLayout getPageLayout(PDFRenderView view, int pageIndex) {
        PDFPage page = PageCache.getInstance().getPage(pageIndex);
        return page == null || view.getReadMgrExpand().getPageLocator().getPage(pageIndex) == null
                ? null : new PageLayout(page);
    }

    public static RectF toViewRect(PDFRenderView view, PageLayout layout, RectF pageRect) {
        return pageRect == null ? new RectF() : view.getReadMgrExpand().expandBounds(layout.pageNum, pageRect);
    }

    public static RectF toPageRect(PDFRenderView view, int pageIndex, RectF viewRect) {
        PageLocator locator = view.getReadMgrExpand().getPageLocator();
        PageItem item = locator.getPage(pageIndex);
        return item == null ? new RectF() : locator.toPageRect(item, viewRect);
    }

    public static void refresh(PDFRenderView view, int pageIndex, RectF dirty, boolean render) {
        if (render) {
            view.refresh();
        } else {
            view.invalidate();
        }
    }
}
