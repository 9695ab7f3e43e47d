// Stands in for the PDF engine's text markup annotation: highlight, underline and strike-out over selected text (PDFBox).
package cn.norvavio.moffice.pdf.core.annot;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.layout.PageLayout;
import cn.norvavio.moffice.pdf.core.select.PageText;
import cn.norvavio.moffice.pdf.core.select.SelectionAnchor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationStrikeout;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnderline;

import java.util.List;

/**
 * A markup over the characters of a selection (setSelectionId, see SelectionAnchor.toSelectionId):
 * one quad per line of the selected text.
 */
public class TextMarkupAnnotation extends PDFAnnotation {
    private String author;
    private long selectionId = -1;

    TextMarkupAnnotation(PDFPage page, Type type) {
        super(page, type);
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSelectionId(long selectionId) {
        this.selectionId = selectionId;
    }

    @Override
    protected PDAnnotation build(PageLayout layout) {
        if (selectionId < 0) {
            return null;
        }
        List<RectF> lines = PageText.of(page).getLineRects(SelectionAnchor.startOf(selectionId),
                SelectionAnchor.endOf(selectionId));
        if (lines.isEmpty()) {
            return null;
        }
        PDAnnotationTextMarkup markup;
        if (type == Type.Underline) {
            markup = new PDAnnotationUnderline();
        } else if (type == Type.StrikeOut) {
            markup = new PDAnnotationStrikeout();
        } else {
            markup = new PDAnnotationHighlight();
        }
        float[] quads = new float[lines.size() * 8];
        rect.setEmpty();
        for (int i = 0; i < lines.size(); i++) {
            System.arraycopy(layout.toQuad(lines.get(i)), 0, quads, i * 8, 8);
            rect.union(lines.get(i));
        }
        markup.setQuadPoints(quads);
        markup.setRectangle(layout.toUserRect(rect));
        if (author != null) {
            markup.setTitlePopup(author);
        }
        return markup;
    }
}
