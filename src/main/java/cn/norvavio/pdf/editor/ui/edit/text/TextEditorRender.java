package cn.norvavio.pdf.editor.ui.edit.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.viewer.editor.TextEditor;
import cn.norvavio.pdf.viewer.reader.layer.RenderLayerListener;

/**
 * The text editing layer: a frame around the block being edited and its text as edited.
 */
public class TextEditorRender implements RenderLayerListener {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextEditor textEditor;

    public TextEditorRender() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFF2196F3);
        framePaint.setStrokeWidth(2f);
    }

    public TextEditor getTextEditor() {
        return textEditor;
    }

    public void setTextEditor(TextEditor editor) {
        textEditor = editor;
    }

    @Override
    public void drawOverlay(Canvas canvas, Rect dirtyRect) {
        if (textEditor == null) {
            return;
        }
        RectF rect = textEditor.getTextBox().getFrame().getRect();
        if (textEditor.isModified()) {
            textPaint.setColor(0xFFFFFFFF);
            canvas.drawRect(rect, textPaint);
            textPaint.setColor(0xFF000000);
            textPaint.setTextSize(textEditor.getFontSize() * rect.height() / Math.max(1f, textEditor.getPageRect().height()));
            canvas.drawText(textEditor.getText(), rect.left, rect.bottom - rect.height() * 0.2f, textPaint);
        }
        canvas.drawRect(rect, framePaint);
    }
}
