package cn.norvavio.pdf.viewer.reader.layout.page;

import android.graphics.RectF;

/**
 * A page as the page view shows it: its number (from 1), where it is on the view and its size in
 * page points.
 */
public class PageItem {
    public final int pageIndex;
    public final RectF viewRect;
    public final float pageWidth;
    public final float pageHeight;

    public PageItem(int pageIndex, RectF viewRect, float pageWidth, float pageHeight) {
        this.pageIndex = pageIndex;
        this.viewRect = new RectF(viewRect);
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
    }

    /** View pixels per page point. */
    public float getScale() {
        return pageWidth <= 0 ? 1f : viewRect.width() / pageWidth;
    }
}
