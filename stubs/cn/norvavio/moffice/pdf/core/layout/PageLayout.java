// Stands in for the PDF engine's page layout: where a page's shown points lie in its PDF user space.
package cn.norvavio.moffice.pdf.core.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Layout of one page. Page points are those the page shows (top-left origin, rotation applied),
 * as PDFPage sizes and text search give them; user space is the PDF's own (bottom-left origin).
 */
public class PageLayout {
    public final int pageNum;
    private final float llx, lly, urx, ury;
    private final int rotation;

    public PageLayout(PDFPage page) {
        this.pageNum = page.getPageNum();
        PDRectangle box = page.getDocument().getPDPage(pageNum).getCropBox();
        llx = box.getLowerLeftX();
        lly = box.getLowerLeftY();
        urx = box.getUpperRightX();
        ury = box.getUpperRightY();
        rotation = page.getRotation();
    }

    public static PageLayout of(PDFPage page) {
        return page == null ? null : new PageLayout(page);
    }

    public PDPage getPDPage(PDFPage page) {
        return page.getDocument().getPDPage(pageNum);
    }

    public int getRotation() {
        return rotation;
    }

    /** A user space point as the page shows it. */
    public PointF toPagePoint(float x, float y) {
        switch (rotation) {
            case 90:
                return new PointF(y - lly, x - llx);
            case 180:
                return new PointF(urx - x, y - lly);
            case 270:
                return new PointF(ury - y, urx - x);
            default:
                return new PointF(x - llx, ury - y);
        }
    }

    /** A shown page point in user space. */
    public PointF toUserPoint(float px, float py) {
        switch (rotation) {
            case 90:
                return new PointF(py + llx, px + lly);
            case 180:
                return new PointF(urx - px, py + lly);
            case 270:
                return new PointF(urx - py, ury - px);
            default:
                return new PointF(px + llx, ury - py);
        }
    }

    /** A shown page rect in user space. */
    public PDRectangle toUserRect(RectF rect) {
        PointF a = toUserPoint(rect.left, rect.top);
        PointF b = toUserPoint(rect.right, rect.bottom);
        float x = Math.min(a.x, b.x);
        float y = Math.min(a.y, b.y);
        return new PDRectangle(x, y, Math.abs(a.x - b.x), Math.abs(a.y - b.y));
    }

    /** A user space rect as the page shows it. */
    public RectF toPageRect(PDRectangle rect) {
        PointF a = toPagePoint(rect.getLowerLeftX(), rect.getLowerLeftY());
        PointF b = toPagePoint(rect.getUpperRightX(), rect.getUpperRightY());
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    /** Quad points (x1 y1 .. x4 y4: top-left, top-right, bottom-left, bottom-right) of a shown rect. */
    public float[] toQuad(RectF rect) {
        PointF tl = toUserPoint(rect.left, rect.top);
        PointF tr = toUserPoint(rect.right, rect.top);
        PointF bl = toUserPoint(rect.left, rect.bottom);
        PointF br = toUserPoint(rect.right, rect.bottom);
        return new float[]{tl.x, tl.y, tr.x, tr.y, bl.x, bl.y, br.x, br.y};
    }
}
