// Stands in for the PDF engine's signature element: the look and size of one signature.
package cn.norvavio.moffice.pdf.core.element;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;

/**
 * A signature's frame (its size is what counts), the offset of its text baseline from the top,
 * and its representation; subclasses give the picture or the text.
 */
public class SignElement {
    private final RectF rect;
    private final float baselineOffset;
    private final SignRepresentation representation;

    public SignElement(RectF rect, float baselineOffset, SignRepresentation representation) {
        this.rect = new RectF(rect);
        this.baselineOffset = baselineOffset;
        this.representation = representation;
    }

    public RectF getRect() {
        return new RectF(rect);
    }

    public float getBaselineOffset() {
        return baselineOffset;
    }

    public SignRepresentation getRepresentation() {
        return representation;
    }

    public Bitmap getBitmap() {
        return null;
    }

    public String getText() {
        return null;
    }
}
