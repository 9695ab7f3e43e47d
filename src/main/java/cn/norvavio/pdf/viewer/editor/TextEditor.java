package cn.norvavio.pdf.viewer.editor;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * Edits one text block of a page (a line of its text): its text, the selected part of it and its
 * font size. commit() writes the edited block in place of the old one: the old text is covered
 * and the new text put over it.
 */
public class TextEditor {
    public static final float MIN_FONT_SIZE = 8f;
    public static final float MAX_FONT_SIZE = 74f;

    /** The block's frame. */
    public class Frame {
        public RectF getRect() {
            return view.getReadMgrExpand().expandBounds(page.getPageNum(), rect);
        }
    }

    public class TextBox {
        private final Frame frame = new Frame();

        public Frame getFrame() {
            return frame;
        }
    }

    private final PDFRenderView view;
    private final PDFPage page;
    private final RectF rect;
    private final TextBox textBox = new TextBox();
    private final String originalText;
    private StringBuilder text;
    private float fontSize;
    private int selectionStart;
    private int selectionEnd;
    private boolean textAlignEnabled = true;
    private boolean deleted;

    public TextEditor(PDFRenderView view, PDFPage page, RectF rect, String text) {
        this.view = view;
        this.page = page;
        this.rect = new RectF(rect);
        this.originalText = text;
        this.text = new StringBuilder(text);
        this.fontSize = Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, Math.round(rect.height())));
    }

    public TextBox getTextBox() {
        return textBox;
    }

    /** The block's frame in page points. */
    public RectF getPageRect() {
        return new RectF(rect);
    }

    public PDFPage getPage() {
        return page;
    }

    public String getText() {
        return text.toString();
    }

    public boolean isModified() {
        return deleted || !originalText.equals(text.toString())
                || Math.round(Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, Math.round(rect.height())))) != Math.round(fontSize);
    }

    public int[] getSelection() {
        return new int[]{selectionStart, selectionEnd};
    }

    public String getSelectedText() {
        return text.substring(selectionStart, selectionEnd);
    }

    public void selectAll() {
        selectionStart = 0;
        selectionEnd = text.length();
    }

    /** Selects the word around the selection's start. */
    public void selectWord() {
        int start = Math.min(selectionStart, text.length());
        int end = start;
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        selectionStart = start;
        selectionEnd = end;
    }

    public void clearSelection() {
        selectionEnd = selectionStart;
    }

    public void updateSelection() {
        view.invalidate();
    }

    /** Puts the text in place of the selection. */
    public void insertText(String insert) {
        text.replace(selectionStart, selectionEnd, insert == null ? "" : insert);
        selectionStart += insert == null ? 0 : insert.length();
        selectionEnd = selectionStart;
    }

    public void deleteSelectedText() {
        insertText("");
        refresh();
    }

    /** Takes the whole block off the page. */
    public void delete() {
        deleted = true;
        text.setLength(0);
        selectionStart = selectionEnd = 0;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float size) {
        fontSize = Math.max(MIN_FONT_SIZE, Math.min(MAX_FONT_SIZE, size));
        refresh();
    }

    public boolean isTextAlignEnabled() {
        return textAlignEnabled;
    }

    public void setTextAlignEnabled(boolean enabled) {
        textAlignEnabled = enabled;
    }

    /** Writes the block's changes into the page; false when there were none. */
    public boolean commit() {
        if (!isModified()) {
            return false;
        }
        RectF cover = new RectF(rect);
        cover.inset(-1, -1);
        PDFAnnotation blank = PDFAnnotation.create(page, PDFAnnotation.Type.Square);
        blank.setRect(cover);
        blank.setColor(0xFFFFFFFF);
        blank.save();
        if (text.length() > 0) {
            PDFAnnotation box = PDFAnnotation.create(page, PDFAnnotation.Type.TypeWriter);
            float height = Math.max(rect.height(), fontSize * 1.3f);
            float width = textAlignEnabled ? rect.width() : Math.max(rect.width(), text.length() * fontSize * 0.6f);
            box.setRect(new RectF(rect.left, rect.top, rect.left + width, rect.top + height));
            box.setText(text.toString());
            box.setFontSize(fontSize);
            box.save();
        }
        refresh();
        return true;
    }

    public void refresh() {
        view.invalidate();
    }
}
