package cn.norvavio.pdf.viewer.drawing;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A drawn item on the view: a four-cornered shape whose edges may slant.
 */
public class DrawingItem {
    public final PointF topLeft = new PointF();
    public final PointF topRight = new PointF();
    public final PointF bottomLeft = new PointF();
    public final PointF bottomRight = new PointF();
    private boolean locked;

    public DrawingItem(RectF rect) {
        topLeft.set(rect.left, rect.top);
        topRight.set(rect.right, rect.top);
        bottomLeft.set(rect.left, rect.bottom);
        bottomRight.set(rect.right, rect.bottom);
    }

    public RectF getBounds() {
        return new RectF(Math.min(topLeft.x, bottomLeft.x), Math.min(topLeft.y, topRight.y),
                Math.max(topRight.x, bottomRight.x), Math.max(bottomLeft.y, bottomRight.y));
    }

    /** The y of the top edge (through its two corners) at x. */
    public float getTopY(float x) {
        return lineY(topLeft, topRight, x);
    }

    public float getBottomY(float x) {
        return lineY(bottomLeft, bottomRight, x);
    }

    private static float lineY(PointF a, PointF b, float x) {
        return a.x == b.x ? a.y : a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x);
    }

    public void offset(float dx, float dy) {
        for (PointF p : new PointF[]{topLeft, topRight, bottomLeft, bottomRight}) {
            p.offset(dx, dy);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
