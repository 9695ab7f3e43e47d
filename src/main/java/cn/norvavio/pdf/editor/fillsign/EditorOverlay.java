/*
 * Draws a FillSignLayer on top of a PDFRenderView as a RenderLayerListener. setLayer picks the
 * layer, and drawOverlay passes the canvas and dirty rectangle to it only when a layer is set and
 * the view's scroll manager reports no scrolling.
 */
package cn.norvavio.pdf.editor.fillsign;

import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.pdf.editor.module.fillsign.core.FillSignLayer;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.layer.RenderLayerListener;

public class EditorOverlay implements RenderLayerListener {
    private PDFRenderView renderView;
    private FillSignLayer editorLayer;

    public EditorOverlay(PDFRenderView renderView) {
        this.renderView = renderView;
    }

    private void drawLayer(Canvas canvas, Rect dirtyRect) {
        if (editorLayer == null) {
            return;
        }
        editorLayer.draw(canvas, dirtyRect);
    }

    public void setLayer(FillSignLayer l) {
        if (editorLayer != l) {
            editorLayer = l;
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, Rect dirtyRect) {
        // While scrolling nothing is drawn, so the layer shows again only on a later drawOverlay
        // call after scrolling stops.
        if (!renderView.getScrollMgr().isScrolling()) {
            drawLayer(canvas, dirtyRect);
        }
    }

    @Override
    public void onLayerAttached() {

    }

    @Override
    public void onLayerDetached() {
    }
}
