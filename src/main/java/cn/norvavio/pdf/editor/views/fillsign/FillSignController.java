package cn.norvavio.pdf.editor.views.fillsign;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.norvavio.pdf.editor.feature.fill.sign.FillSignManager;
import cn.norvavio.pdf.editor.fillsign.EditorOverlay;
import cn.norvavio.pdf.editor.module.fillsign.core.FillItem;
import cn.norvavio.pdf.editor.module.fillsign.core.FillSignLayer;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layer.LayerType;
import cn.norvavio.pdf.viewer.reader.layer.RenderLayerListener;
import cn.norvavio.pdf.viewer.reader.views.ControllerViews;

/**
 * Puts the fill and sign layer on the page view while the mode runs and draws the selected item's
 * delete handle (a cross at its top-right corner).
 */
public class FillSignController implements ControllerViews.Controller {
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FillSignLayer layer;
    private float handleRadius;

    @Override
    public void onAttach(PDFRenderView_Logic view) {
        layer = new FillSignLayer(view);
        FillSignManager.getInstance().setLayer(layer);
        RenderLayerListener overlay = view.getRender().getLayer(LayerType.FILL_EDITOR);
        if (overlay instanceof EditorOverlay) {
            ((EditorOverlay) overlay).setLayer(layer);
        }
        handleRadius = 10 * view.getResources().getDisplayMetrics().density;
        handlePaint.setColor(0xFF2196F3);
        handlePaint.setStrokeWidth(2 * view.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDetach() {
        FillSignManager.getInstance().setLayer(null);
        layer = null;
    }

    /** Where the selected item's delete handle is on the view, or null. */
    public RectF getDeleteHandle() {
        FillItem selected = layer == null ? null : layer.getSelected();
        RectF rect = selected == null ? null : layer.getViewRect(selected);
        if (rect == null) {
            return null;
        }
        return new RectF(rect.right - handleRadius, rect.top - 2 * handleRadius, rect.right + handleRadius, rect.top);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF handle = getDeleteHandle();
        if (handle == null) {
            return;
        }
        handlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(handle.centerX(), handle.centerY(), handleRadius, handlePaint);
        float d = handleRadius / 2f;
        canvas.drawLine(handle.centerX() - d, handle.centerY() - d, handle.centerX() + d, handle.centerY() + d, handlePaint);
        canvas.drawLine(handle.centerX() + d, handle.centerY() - d, handle.centerX() - d, handle.centerY() + d, handlePaint);
    }
}
