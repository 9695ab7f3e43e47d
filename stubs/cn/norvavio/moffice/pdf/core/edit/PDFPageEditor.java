// Stands in for the PDF engine's page editor (the native core's object editing); works on a PDFDocument.
package cn.norvavio.moffice.pdf.core.edit;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits one typewriter (free text) box per page: its text, selection, font size, turn and frame
 * (page points, top-left origin). endEdit writes the box as a FreeText annotation.
 */
public class PDFPageEditor {
    private static final float DEFAULT_FONT_SIZE = 14f;
    private static final float DEFAULT_WIDTH = 160f;

    private final PDFDocument document;
    private final Map<Integer, Box> boxes = new HashMap<>();

    private static final class Box {
        PDFAnnotation saved;
        final StringBuilder text = new StringBuilder();
        final RectF rect = new RectF();
        float fontSize = DEFAULT_FONT_SIZE;
        int rotation;
        String fontName;
        int selStart;
        int selEnd;
    }

    public PDFPageEditor(PDFDocument document) {
        this.document = document;
    }

    public PDFDocument getDocument() {
        return document;
    }

    private Box box(PDFPage page) {
        return page == null ? null : boxes.get(page.getPageNum());
    }

    /**
     * Starts editing the box under the point: the one being edited, a free text annotation of the
     * page, or (flags 0) a new empty box there. False when there is none.
     */
    public boolean hitTest(PDFPage page, float x, float y, int flags) {
        Box box = box(page);
        if (box != null && box.rect.contains(x, y)) {
            return true;
        }
        if (box != null) {
            endEdit(page.getHandle());
        }
        PDFAnnotation found = PDFAnnotation.findAt(page, x, y);
        box = new Box();
        if (found != null && found.getType() == PDFAnnotation.Type.TypeWriter) {
            box.saved = found;
            box.text.append(found.getText());
            box.rect.set(found.getRect());
            box.fontSize = found.getFontSize();
        } else if (flags == 0) {
            box.rect.set(x, y, Math.min(x + DEFAULT_WIDTH, page.getWidth()), y + DEFAULT_FONT_SIZE * 1.4f);
        } else {
            return false;
        }
        box.selStart = box.selEnd = box.text.length();
        boxes.put(page.getPageNum(), box);
        return true;
    }

    /** The unit square mapped onto the box (row-major 3x3), or null. */
    public float[] getMatrix(PDFPage page) {
        Box box = box(page);
        return box == null ? null : new float[]{box.rect.width(), 0, box.rect.left, 0, box.rect.height(), box.rect.top, 0, 0, 1};
    }

    public int getTextLength(PDFPage page) {
        Box box = box(page);
        return box == null ? 0 : box.text.length();
    }

    public String getText(PDFPage page, int start, int length) {
        Box box = box(page);
        if (box == null) {
            return "";
        }
        int from = Math.max(0, Math.min(start, box.text.length()));
        return box.text.substring(from, Math.min(box.text.length(), from + Math.max(0, length)));
    }

    /** -1 stands for the end of the text. */
    public boolean setSelection(PDFPage page, int start, int end) {
        Box box = box(page);
        if (box == null) {
            return false;
        }
        int length = box.text.length();
        box.selStart = start < 0 ? length : Math.min(start, length);
        box.selEnd = end < 0 ? length : Math.min(end, length);
        return true;
    }

    public int[] getSelection(PDFPage page) {
        Box box = box(page);
        return box == null ? null : new int[]{Math.min(box.selStart, box.selEnd), Math.max(box.selStart, box.selEnd)};
    }

    public float getFontSize(PDFPage page) {
        Box box = box(page);
        return box == null ? 0 : box.fontSize;
    }

    public void setFontSize(PDFPage page, float size) {
        Box box = box(page);
        if (box != null && size > 0) {
            box.fontSize = size;
            fit(page, box);
        }
    }

    public int getRotation(PDFPage page) {
        Box box = box(page);
        return box == null ? 0 : box.rotation;
    }

    public void setRotation(PDFPage page, int rotation) {
        Box box = box(page);
        if (box != null) {
            box.rotation = (rotation % 360 + 360) % 360;
        }
    }

    public void setFontName(PDFPage page, String name) {
        Box box = box(page);
        if (box != null) {
            box.fontName = name;
        }
    }

    public void setBounds(PDFPage page, RectF rect) {
        Box box = box(page);
        if (box != null && rect != null && !rect.isEmpty()) {
            box.rect.set(rect);
        }
    }

    public RectF getBBox(PDFPage page) {
        Box box = box(page);
        return box == null ? null : new RectF(box.rect);
    }

    /** Puts the text in place of the selection. */
    public void insertText(PDFPage page, String text) {
        Box box = box(page);
        if (box == null || text == null) {
            return;
        }
        int[] sel = getSelection(page);
        box.text.replace(sel[0], sel[1], text);
        box.selStart = box.selEnd = sel[0] + text.length();
        fit(page, box);
    }

    /** Key 8 (backspace) deletes the selection, or the character before the caret. */
    public void sendKey(PDFPage page, int keyCode, int meta) {
        Box box = box(page);
        if (box == null || keyCode != 8) {
            return;
        }
        int[] sel = getSelection(page);
        int from = sel[0] == sel[1] ? Math.max(0, sel[0] - 1) : sel[0];
        box.text.delete(from, sel[1]);
        box.selStart = box.selEnd = from;
        fit(page, box);
    }

    /** Takes the box off the page. */
    public void deleteAnnot(PDFPage page) {
        Box box = boxes.remove(page.getPageNum());
        if (box != null && box.saved != null) {
            box.saved.delete();
        }
    }

    /** Ends the edit of the page of the handle: the box is written (an empty one is dropped). */
    public void endEdit(long pageHandle) {
        int pageNum = (int) pageHandle;
        Box box = boxes.remove(pageNum);
        PDFPage page = document.getPage(pageNum);
        if (box == null || page == null) {
            return;
        }
        boolean changed = box.saved == null || !box.saved.getText().contentEquals(box.text)
                || !box.saved.getRect().equals(box.rect) || box.saved.getFontSize() != box.fontSize;
        if (!changed) {
            return;
        }
        if (box.saved != null) {
            box.saved.delete();
        }
        if (box.text.length() > 0) {
            PDFAnnotation annotation = PDFAnnotation.create(page, PDFAnnotation.Type.TypeWriter);
            annotation.setRect(box.rect);
            annotation.setText(box.text.toString());
            annotation.setFontSize(box.fontSize);
            annotation.save();
        }
    }

    /** Ends every object edit open on the document's pages, writing them. */
    public void endAllEdits() {
        for (Integer pageNum : boxes.keySet().toArray(new Integer[0])) {
            endEdit(pageNum);
        }
    }

    /** Widens and heightens the box to hold its lines at its font size (within the page). */
    private static void fit(PDFPage page, Box box) {
        String[] lines = box.text.toString().split("\n", -1);
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, line.length() * box.fontSize * 0.55f + 4);
        }
        box.rect.right = Math.min(page.getWidth(), Math.max(box.rect.right, box.rect.left + width));
        box.rect.bottom = Math.max(box.rect.bottom, box.rect.top + lines.length * box.fontSize * 1.3f);
    }
}
