package cn.norvavio.pdf.viewer.reader.page.point;

/**
 * Where a touch is on the page view, in view pixels, and how many view pixels a page point takes
 * there.
 */
public class TouchPoint {
    public final float x;
    public final float y;
    public final float scale;

    public TouchPoint(float x, float y, float scale) {
        this.x = x;
        this.y = y;
        this.scale = scale;
    }
}
