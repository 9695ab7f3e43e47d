package cn.norvavio.pdf.editor.module.fillsign.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;

import cn.norvavio.moffice.pdf.core.SignObject;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.element.SignElement;
import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * One thing placed by fill and sign: a text box, a mark (the tools of ToolStateManager) or a
 * signature, on a page (numbered from 1) with its frame in page points. It is drawn over the page
 * until commit() writes it into the document.
 */
public class FillItem {
    public static final int TOOL_TEXT = 0;
    public static final int TOOL_CHECK = 1;
    public static final int TOOL_CROSS = 2;
    public static final int TOOL_RECTANGLE = 3;
    public static final int TOOL_CROSS_MARK = 4;
    public static final int TOOL_SQUARE = 5;
    public static final int TOOL_SIGN = 6;

    /** Size of a new mark, in page points. */
    public static final float MARK_SIZE = 18f;

    private final int tool;
    private final int pageNum;
    private final RectF rect = new RectF();
    private String text = "";
    private float fontSize = 14f;
    private int color = 0xFF000000;
    private SignElement sign;

    public FillItem(int tool, int pageNum, RectF rect) {
        this.tool = tool;
        this.pageNum = pageNum;
        this.rect.set(rect);
    }

    public int getTool() {
        return tool;
    }

    public int getPageNum() {
        return pageNum;
    }

    public RectF getRect() {
        return new RectF(rect);
    }

    public void setRect(RectF rect) {
        this.rect.set(rect);
    }

    public String getText() {
        return text;
    }

    /** Sets the text of a text box; the frame grows or shrinks to fit it. */
    public void setText(String text) {
        this.text = text == null ? "" : text;
        if (tool == TOOL_TEXT) {
            TextPaint paint = new TextPaint();
            paint.setTextSize(fontSize);
            float width = 4f;
            int lines = 0;
            for (String line : this.text.split("\n", -1)) {
                width = Math.max(width, paint.measureText(line) + 4f);
                lines++;
            }
            rect.right = rect.left + width;
            rect.bottom = rect.top + Math.max(1, lines) * fontSize * 1.25f;
        }
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        setText(text);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public SignElement getSign() {
        return sign;
    }

    public void setSign(SignElement sign) {
        this.sign = sign;
    }

    /** The annotation type a tool writes, or null for a signature. */
    static PDFAnnotation.Type typeOf(int tool) {
        switch (tool) {
            case TOOL_TEXT:
                return PDFAnnotation.Type.TypeWriter;
            case TOOL_CHECK:
                return PDFAnnotation.Type.Check;
            case TOOL_CROSS:
                return PDFAnnotation.Type.Cross;
            case TOOL_RECTANGLE:
                return PDFAnnotation.Type.Rectangle;
            case TOOL_CROSS_MARK:
                return PDFAnnotation.Type.CrossBox;
            case TOOL_SQUARE:
                return PDFAnnotation.Type.Square;
            default:
                return null;
        }
    }

    /** Writes the item into its page of the document being read; false when nothing was written. */
    public boolean commit() {
        PDFPage page = PageCache.getInstance().getPage(pageNum);
        if (page == null) {
            return false;
        }
        if (tool == TOOL_SIGN) {
            return sign != null && new SignObject(page, sign, rect).commit();
        }
        if (tool == TOOL_TEXT && text.trim().isEmpty()) {
            return false;
        }
        PDFAnnotation annotation = PDFAnnotation.create(page, typeOf(tool));
        annotation.setRect(rect);
        annotation.setColor(color);
        annotation.setText(text);
        annotation.setFontSize(fontSize);
        return annotation.save();
    }

    /** Draws the item into its page's place on the view: scale is view pixels per page point. */
    public void draw(Canvas canvas, RectF pageViewRect, float scale, Paint paint) {
        RectF r = new RectF(pageViewRect.left + rect.left * scale, pageViewRect.top + rect.top * scale,
                pageViewRect.left + rect.right * scale, pageViewRect.top + rect.bottom * scale);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1.5f, Math.min(r.width(), r.height()) / 8f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        Path path = new Path();
        switch (tool) {
            case TOOL_TEXT:
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(fontSize * scale);
                float y = r.top + fontSize * scale;
                for (String line : text.split("\n", -1)) {
                    canvas.drawText(line, r.left + 2f * scale, y, paint);
                    y += fontSize * scale * 1.25f;
                }
                break;
            case TOOL_CHECK:
                path.moveTo(r.left, r.top + r.height() * 0.55f);
                path.lineTo(r.left + r.width() * 0.4f, r.bottom);
                path.lineTo(r.right, r.top);
                canvas.drawPath(path, paint);
                break;
            case TOOL_CROSS:
                canvas.drawLine(r.left, r.top, r.right, r.bottom, paint);
                canvas.drawLine(r.right, r.top, r.left, r.bottom, paint);
                break;
            case TOOL_CROSS_MARK:
                canvas.drawRect(r, paint);
                canvas.drawLine(r.left + r.width() / 4, r.top + r.height() / 4, r.right - r.width() / 4, r.bottom - r.height() / 4, paint);
                canvas.drawLine(r.right - r.width() / 4, r.top + r.height() / 4, r.left + r.width() / 4, r.bottom - r.height() / 4, paint);
                break;
            case TOOL_RECTANGLE:
                canvas.drawRect(r, paint);
                break;
            case TOOL_SQUARE:
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(r, paint);
                break;
            case TOOL_SIGN:
                Bitmap bitmap = sign == null ? null : sign.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, null, r, null);
                }
                break;
            default:
                break;
        }
    }
}
