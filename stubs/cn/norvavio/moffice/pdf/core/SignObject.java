// Stands in for the PDF engine's signature object: a signature placed on a page, written as a picture (PDFBox).
package cn.norvavio.moffice.pdf.core;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.element.SignElement;
import cn.norvavio.moffice.pdf.core.std.PDFImage;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * A signature on a page: its element and its frame in page points (top-left origin). commit()
 * writes the element's picture into the page; remove() takes it off again.
 */
public class SignObject {
    private final PDFPage page;
    private final RectF rect = new RectF();
    private SignElement element;
    private PDFImage written;

    public SignObject(PDFPage page, SignElement element, RectF rect) {
        this.page = page;
        this.element = element;
        this.rect.set(rect);
    }

    public PDFPage getPage() {
        return page;
    }

    public int getPageIndex() {
        return page.getPageNum();
    }

    public RectF getRect() {
        return new RectF(rect);
    }

    public void setRect(RectF rect) {
        this.rect.set(rect);
        if (written != null) {
            written.setBounds(rect);
            written.commit();
        }
    }

    public SignElement getElement() {
        return element;
    }

    public void setElement(SignElement element) {
        this.element = element;
    }

    public boolean isCommitted() {
        return written != null && !written.isRemoved();
    }

    /** Writes the signature's picture into the page; false when it has none or cannot be written. */
    public boolean commit() {
        Bitmap bitmap = element == null ? null : element.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        if (written != null) {
            boolean ok = written.replace(bitmap, rect);
            written.commit();
            return ok;
        }
        written = PDFImage.insert(page, bitmap, rect);
        return written != null;
    }

    public void remove() {
        if (written != null) {
            written.remove();
            written.commit();
            written = null;
        }
    }
}
