package cn.norvavio.pdf.share.ui.widgets.shadow;

import android.graphics.Color;
import android.graphics.RectF;

/**
 * Settings of a {@link ShadowBackground}: colour, blur radius, vertical offset, the padding
 * left around the shape for the shadow, and the sides that cast it.
 */
public class ShadowBuilder {
    /** {@link #setShadowSide} flags, combinable: 0x1111 is all four sides. */
    public static final int SIDE_LEFT = 0x0001;
    public static final int SIDE_TOP = 0x0010;
    public static final int SIDE_RIGHT = 0x0100;
    public static final int SIDE_BOTTOM = 0x1000;

    int shadowColor = Color.argb(0x33, 0, 0, 0);
    int shadowRadius;
    int shadowDy;
    int shadowSide = SIDE_LEFT | SIDE_TOP | SIDE_RIGHT | SIDE_BOTTOM;
    final RectF shadowPadding = new RectF();

    public ShadowBuilder setShadowColor(int color) {
        this.shadowColor = color;
        return this;
    }

    public ShadowBuilder setShadowRadius(int radius) {
        this.shadowRadius = radius;
        return this;
    }

    public ShadowBuilder setShadowDy(int dy) {
        this.shadowDy = dy;
        return this;
    }

    public ShadowBuilder setShadowSide(int side) {
        this.shadowSide = side;
        return this;
    }

    /** Space left around the shape (left, top, right, bottom) for the shadow. */
    public ShadowBuilder setShadowPadding(RectF padding) {
        this.shadowPadding.set(padding);
        return this;
    }
}
