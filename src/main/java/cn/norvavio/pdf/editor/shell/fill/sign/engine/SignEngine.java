package cn.norvavio.pdf.editor.shell.fill.sign.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.moffice.pdf.core.SignObject;
import cn.norvavio.moffice.pdf.core.element.SignElement;
import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;
import cn.norvavio.pdf.viewer.reader.page.point.PagePoint;
import cn.norvavio.pdf.viewer.reader.page.point.TouchPoint;

/**
 * The signature layer of fill and sign: the user's signature and the signatures put on pages in
 * this session before they are written.
 */
public interface SignEngine {

    void init();

    void dispose();

    void draw(Canvas canvas, Rect visibleRect);

    /** True when the user has a signature to place. */
    boolean isSignReady();

    /** The signature as it is placed on the page (from 1). */
    SignElement getRepresentation(int pageIndex);

    /** A signature placed at the page point; null when there is no signature. */
    SignObject createSignObject(PagePoint targetPagePoint, TouchPoint touchPoint, float x, float y);

    void saveSign(Bitmap bitmap, SignRepresentation signRepresentation);

    boolean isSignEmpty();

    boolean hasPendingChanges();

    void setEditable(boolean isEditable);

    void setVisible(boolean isVisible);

    void updateSign(int signObjIndex, SignElement representation);

    /** Ends placing the signature: its tool is put down. */
    void clear();
}
