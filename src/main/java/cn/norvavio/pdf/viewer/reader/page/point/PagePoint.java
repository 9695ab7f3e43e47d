package cn.norvavio.pdf.viewer.reader.page.point;

/**
 * A point of a page (numbered from 1) in page points, top-left origin.
 */
public class PagePoint {
    public final int pageNum;
    public final float x;
    public final float y;

    public PagePoint(int pageNum, float x, float y) {
        this.pageNum = pageNum;
        this.x = x;
        this.y = y;
    }
}
