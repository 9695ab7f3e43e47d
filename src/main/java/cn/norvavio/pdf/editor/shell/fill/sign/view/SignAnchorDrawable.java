/*
 * Draws a handle drawable centred on one corner of a rectangle, with the corner chosen by an
 * anchor code. The Builder collects the drawable, bounds and anchor. draw translates the canvas so
 * that the drawable's intrinsic-size box is centred on that corner, then restores the canvas. The
 * bounds object is kept by reference, so changes the caller makes to it move the handle on the
 * next draw.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class SignAnchorDrawable {

    private Drawable drawable;
    private RectF bounds;
    private int anchor;
    private Matrix matrix;
    private Rect rect;

    public SignAnchorDrawable(Builder builder) {
        this.drawable = builder.drawable;
        this.bounds = builder.bounds;
        this.anchor = builder.anchor;
        matrix = new Matrix();
        rect = new Rect();
    }

    public void draw(Canvas canvas) {
        // The matrix is reset on each draw so translations from earlier draws do not pile up.
        matrix.reset();
        // anchor: 0 left-top, 2 left-bottom, 1 right-top, 3 right-bottom
        switch (anchor) {
            case 0:
                // Shifting right by one halves the intrinsic size, so the drawable is centred on
                // the corner; a 24-pixel-wide drawable at left 100 starts at x 88.
                matrix.postTranslate(bounds.left - (getDrawableWidth() >> 1)
                        , bounds.top - (getDrawableHeight() >> 1));
                break;
            case 2:
                matrix.postTranslate(bounds.left - (getDrawableWidth() >> 1)
                        , bounds.bottom - (getDrawableHeight() >> 1));
                break;
            case 1:
                matrix.postTranslate(bounds.right - (getDrawableWidth() >> 1)
                        , bounds.top - (getDrawableHeight() >> 1));
                break;
            case 3:
                matrix.postTranslate(bounds.right - (getDrawableWidth() >> 1)
                        , bounds.bottom - (getDrawableHeight() >> 1));
                break;
            // An unknown anchor code draws nothing.
            default:
                return;
        }
        // The drawable is laid out at the origin at its intrinsic size, and the concatenated
        // matrix then moves it into place.
        rect.set(0, 0, getDrawableWidth(), getDrawableHeight());
        // save and restore limit the translation to this drawable, so later drawing on the same
        // canvas is not shifted.
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(rect);
        drawable.draw(canvas);
        canvas.restore();
    }

    public int getDrawableHeight() {
        return drawable.getIntrinsicHeight();
    }

    public int getDrawableWidth() {
        return drawable.getIntrinsicWidth();
    }

    /**
     * Each setter returns the builder for chaining. The anchor defaults to 0, the left-top corner,
     * when it is never set. The drawable and bounds must be set, because draw dereferences both.
     */
    public static class Builder {

        private Drawable drawable;
        private int anchor;
        private RectF bounds;

        public SignAnchorDrawable build() {
            return new SignAnchorDrawable(this);
        }

        public Builder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder setAnchor(int anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setBounds(RectF bounds) {
            this.bounds = bounds;
            return this;
        }

    }
}
