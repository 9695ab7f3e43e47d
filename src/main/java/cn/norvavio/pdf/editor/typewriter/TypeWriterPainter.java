package cn.norvavio.pdf.editor.typewriter;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.norvavio.pdf.viewer.editor.Painter;

/**
 * Draws a dashed frame around the typewriter box being edited.
 */
public class TypeWriterPainter implements Painter {
    private final TypeWriterEditor editor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean disposed;

    public TypeWriterPainter(TypeWriterEditor editor) {
        this.editor = editor;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
        setColor(0);
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color == 0 ? 0xFF2196F3 : color);
    }

    @Override
    public void draw(Canvas canvas) {
        if (disposed) {
            return;
        }
        RectF rect = editor.getBounds().getViewRect().toRectF();
        if (!rect.isEmpty()) {
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public void dispose() {
        disposed = true;
    }
}
