/*
 * Wraps a stamp's text and bitmap as a SignElement, passing the rectangle, baseline offset and
 * representation to the superclass and returning the stored text and bitmap from the overridden
 * getters.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.data;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.element.SignElement;
import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;

public class SignStampItem extends SignElement {

    private String text;
    private Bitmap bitmap;

    public SignStampItem(String mText, RectF rectF, float mBaselineOffset, Bitmap mBitmap,
                         SignRepresentation signRepresentation) {
        super(rectF, mBaselineOffset, signRepresentation);
        this.text = mText;
        this.bitmap = mBitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String getText() {
        return text;
    }

}
