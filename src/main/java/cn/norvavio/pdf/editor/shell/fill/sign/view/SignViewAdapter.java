/*
 * Ties a sign engine to the render layer's lifecycle and forwards sign operations to it.
 * onLayerAttached creates and initialises a fresh SignEngineImpl, onDraw passes each frame's
 * canvas and visible rectangle to it, and onLayerDetached disposes it. All other methods delegate
 * directly, so they need the layer to have been attached first; only clear checks for a missing
 * engine.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.moffice.pdf.core.SignObject;
import cn.norvavio.moffice.pdf.core.element.SignElement;
import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;
import cn.norvavio.pdf.editor.shell.fill.sign.engine.SignEngine;
import cn.norvavio.pdf.editor.shell.fill.sign.engine.SignEngineImpl;
import cn.norvavio.pdf.viewer.reader.layer.RenderLayerListener;
import cn.norvavio.pdf.viewer.reader.page.point.PagePoint;
import cn.norvavio.pdf.viewer.reader.page.point.TouchPoint;

public class SignViewAdapter implements RenderLayerListener {

    /**
     * This is null until onLayerAttached and is replaced by a new engine on every attach.
     */
    private SignEngine signEngine;

    @Override
    public void onLayerDetached() {
        signEngine.dispose();
    }

    public boolean isSignReady() {
        return signEngine.isSignReady();
    }

    public SignElement getRepresentation(int pageIndex) {
        return signEngine.getRepresentation(pageIndex);
    }

    public SignObject createSignObject(PagePoint targetPagePoint,
                                       TouchPoint touchPoint, float x, float y) {
        return signEngine.createSignObject(targetPagePoint, touchPoint, x, y);
    }

    public void saveSign(Bitmap bitmap, SignRepresentation signRepresentation) {
        signEngine.saveSign(bitmap, signRepresentation);
    }

    public boolean isSignEmpty() {
        return signEngine.isSignEmpty();
    }

    public boolean hasPendingChanges() {
        return signEngine.hasPendingChanges();
    }

    public void setEditable(boolean isEditable) {
        signEngine.setEditable(isEditable);
    }

    public void setVisible(boolean isVisible) {
        signEngine.setVisible(isVisible);
    }

    public void updateSign(int signObjIndex, SignElement representation) {
        signEngine.updateSign(signObjIndex, representation);
    }

    @Override
    public void onLayerAttached() {
        // A new engine is created on each attach, so no sign state carries over from an earlier
        // attachment; init must run before the engine is used.
        signEngine = new SignEngineImpl();
        signEngine.init();
    }

    @Override
    public void onDraw(Canvas canvas, Rect visibleRect) {
        signEngine.draw(canvas, visibleRect);
    }


    public void clear() {
        // The null guard makes clear do nothing before the first attach.
        if (signEngine != null) {
            signEngine.clear();
        }
    }
}
