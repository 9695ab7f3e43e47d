package cn.norvavio.pdf.viewer.reader.controller.select;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.layout.page.PageItem;

/**
 * What a tap or long press selected on the page view: the page, the point in page points and a
 * rect (the selected object's bounds in page points, or the page's place on the view for a bare
 * tap).
 */
public class SelectionInfo {
    private final PageItem pageInfo;
    private final float[] point;
    private final RectF bounds;

    public SelectionInfo(PageItem pageInfo, float[] point, RectF bounds) {
        this.pageInfo = pageInfo;
        this.point = point;
        this.bounds = bounds == null ? new RectF() : new RectF(bounds);
    }

    public PageItem getPageInfo() {
        return pageInfo;
    }

    public float[] getPoint() {
        return point;
    }

    public RectF getBounds() {
        return new RectF(bounds);
    }
}
