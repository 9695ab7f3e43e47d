package cn.norvavio.pdf.editor.module.text.edit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.layer.RenderLayerListener;

/**
 * The text editor's layer over the pages: it frames the text box being edited (page points of the
 * page it is on).
 */
public class TextEditLayer implements RenderLayerListener {
    private final PDFRenderView view;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int page;

    public TextEditLayer(PDFRenderView view) {
        this.view = view;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f * view.getResources().getDisplayMetrics().density);
        framePaint.setColor(0xFF1E88E5);
    }

    /** Frames the box on the 1-based page; page 0 frames nothing. */
    public void setEditBox(int page, RectF pageRect) {
        this.page = page;
        if (pageRect != null) {
            box.set(pageRect);
        }
        view.invalidate();
    }

    public int getPage() {
        return page;
    }

    @Override
    public void onDraw(Canvas canvas, Rect visibleRect) {
        if (page < 1 || page > view.getReadMgr().getCurrentPage() + 2) {
            return;
        }
        RectF pageRect = view.getPageViewRect(page, new RectF());
        float scale = pageRect.width() / view.getDocumentPageWidth(page);
        canvas.drawRect(pageRect.left + box.left * scale, pageRect.top + box.top * scale,
                pageRect.left + box.right * scale, pageRect.top + box.bottom * scale, framePaint);
    }
}
