// Stands in for the PDF engine's annotation object: annotations of a page written with Apache PDFBox.
package cn.norvavio.moffice.pdf.core.annot;

import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.layout.PageLayout;
import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationStrikeout;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnderline;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;

import java.io.IOException;
import java.util.List;

/**
 * An annotation of one page. Rects are in page points as the page shows them (top-left origin).
 * save() puts it on the page with its appearance and marks the document modified; delete() takes
 * it off again. Page numbers start at 1.
 */
public class PDFAnnotation {

    public enum Type {
        Highlight, Underline, StrikeOut, TypeWriter,
        /** Fill marks: a tick, a cross, a crossed box, a frame and a filled square. */
        Check, Cross, CrossBox, Rectangle, Square,
        /** A sticky note. */
        Note
    }

    protected final PDFPage page;
    protected final Type type;
    protected PDAnnotation annotation;
    protected final RectF rect = new RectF();
    protected int color = 0xFF000000;
    protected boolean saved;
    /** Text and font size of a TypeWriter (free text) box. */
    protected String text = "";
    protected float fontSize = 14f;

    protected PDFAnnotation(PDFPage page, Type type) {
        this.page = page;
        this.type = type;
    }

    /** A new annotation of the page of the document being read; markups are TextMarkupAnnotations. */
    public static PDFAnnotation create(int pageIndex, Type type) {
        PDFPage page = PageCache.getInstance().getPage(pageIndex);
        if (page == null) {
            return null;
        }
        return create(page, type);
    }

    public static PDFAnnotation create(PDFPage page, Type type) {
        switch (type) {
            case Highlight:
            case Underline:
            case StrikeOut:
                return new TextMarkupAnnotation(page, type);
            default:
                return new PDFAnnotation(page, type);
        }
    }

    /** The topmost annotation of the page that this engine knows the type of, or null. */
    public static PDFAnnotation fromPage(PDFPage page) {
        return findAt(page, Float.NaN, Float.NaN);
    }

    /** The topmost known annotation whose rect holds the page point (any, for NaN), or null. */
    public static PDFAnnotation findAt(PDFPage page, float x, float y) {
        if (page == null || !page.isLoaded()) {
            return null;
        }
        try {
            List<PDAnnotation> list = pdPage(page).getAnnotations();
            PageLayout layout = new PageLayout(page);
            for (int i = list.size() - 1; i >= 0; i--) {
                Type type = typeOf(list.get(i));
                if (type != null && (Float.isNaN(x) || layout.toPageRect(list.get(i).getRectangle()).contains(x, y))) {
                    PDFAnnotation annot = create(page, type);
                    annot.annotation = list.get(i);
                    annot.rect.set(layout.toPageRect(list.get(i).getRectangle()));
                    annot.text = list.get(i).getContents() == null ? "" : list.get(i).getContents();
                    if (list.get(i) instanceof PDAnnotationFreeText) {
                        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([0-9.]+) Tf")
                                .matcher(String.valueOf(((PDAnnotationFreeText) list.get(i)).getDefaultAppearance()));
                        annot.fontSize = m.find() ? Float.parseFloat(m.group(1)) : annot.fontSize;
                    }
                    annot.saved = true;
                    return annot;
                }
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    private static Type typeOf(PDAnnotation a) {
        if (a instanceof PDAnnotationHighlight) {
            return Type.Highlight;
        } else if (a instanceof PDAnnotationUnderline) {
            return Type.Underline;
        } else if (a instanceof PDAnnotationStrikeout) {
            return Type.StrikeOut;
        } else if (a instanceof PDAnnotationFreeText) {
            return Type.TypeWriter;
        } else if (a instanceof PDAnnotationInk) {
            return Type.Check;
        } else if (a instanceof PDAnnotationText) {
            return Type.Note;
        } else if (a instanceof PDAnnotationSquare) {
            return Type.Rectangle;
        }
        return null;
    }

    protected static PDPage pdPage(PDFPage page) {
        return page.getDocument().getPDPage(page.getPageNum());
    }

    public Type getType() {
        return type;
    }

    public PDFPage getPage() {
        return page;
    }

    public int getPageIndex() {
        return page.getPageNum();
    }

    public RectF getRect() {
        return new RectF(rect);
    }

    public void setRect(RectF rect) {
        this.rect.set(rect);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isSaved() {
        return saved;
    }

    /** Builds the PDF annotation for this type, or null when there is nothing to write. */
    protected PDAnnotation build(PageLayout layout) {
        PDAnnotationMarkup markup;
        float w = rect.width();
        float h = rect.height();
        float line = Math.max(1.5f, Math.min(w, h) / 8f);
        switch (type) {
            case Check:
                markup = ink(layout, new float[][]{{rect.left, rect.top + h * 0.55f,
                        rect.left + w * 0.4f, rect.bottom, rect.right, rect.top}});
                break;
            case Cross:
                markup = ink(layout, new float[][]{{rect.left, rect.top, rect.right, rect.bottom},
                        {rect.right, rect.top, rect.left, rect.bottom}});
                break;
            case CrossBox:
                markup = ink(layout, new float[][]{
                        {rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom, rect.left, rect.top},
                        {rect.left + w / 4, rect.top + h / 4, rect.right - w / 4, rect.bottom - h / 4},
                        {rect.right - w / 4, rect.top + h / 4, rect.left + w / 4, rect.bottom - h / 4}});
                break;
            case TypeWriter:
                PDAnnotationFreeText freeText = new PDAnnotationFreeText();
                freeText.setContents(text);
                float[] rgb = pdColor(color).getComponents();
                freeText.setDefaultAppearance(String.format(java.util.Locale.US, "/Helv %.1f Tf %.3f %.3f %.3f rg",
                        fontSize, rgb[0], rgb[1], rgb[2]));
                freeText.setRectangle(layout.toUserRect(rect));
                PDBorderStyleDictionary none = new PDBorderStyleDictionary();
                none.setWidth(0);
                freeText.setBorderStyle(none);
                return freeText;
            case Note:
                PDAnnotationText note = new PDAnnotationText();
                note.setContents(text);
                note.setRectangle(layout.toUserRect(rect));
                return note;
            case Rectangle:
            case Square:
                PDAnnotationSquare square = new PDAnnotationSquare();
                if (type == Type.Square) {
                    square.setInteriorColor(pdColor(color));
                }
                markup = square;
                break;
            default:
                return null;
        }
        PDBorderStyleDictionary border = new PDBorderStyleDictionary();
        border.setWidth(type == Type.Square ? 0.5f : line);
        markup.setBorderStyle(border);
        markup.setRectangle(layout.toUserRect(rect));
        return markup;
    }

    private static PDAnnotationInk ink(PageLayout layout, float[][] pagePaths) {
        float[][] paths = new float[pagePaths.length][];
        for (int p = 0; p < pagePaths.length; p++) {
            paths[p] = new float[pagePaths[p].length];
            for (int i = 0; i + 1 < pagePaths[p].length; i += 2) {
                PointF u = layout.toUserPoint(pagePaths[p][i], pagePaths[p][i + 1]);
                paths[p][i] = u.x;
                paths[p][i + 1] = u.y;
            }
        }
        PDAnnotationInk ink = new PDAnnotationInk();
        ink.setInkList(paths);
        return ink;
    }

    protected static PDColor pdColor(int argb) {
        return new PDColor(new float[]{((argb >> 16) & 0xff) / 255f, ((argb >> 8) & 0xff) / 255f,
                (argb & 0xff) / 255f}, PDDeviceRGB.INSTANCE);
    }

    /** Writes the annotation onto its page; false when it cannot be written. */
    public boolean save() {
        PDFDocument document = page.getDocument();
        synchronized (document) {
            if (!page.isLoaded()) {
                return false;
            }
            try {
                PDPage pdPage = pdPage(page);
                if (!saved) {
                    PageLayout layout = new PageLayout(page);
                    PDAnnotation built = build(layout);
                    if (built == null) {
                        return false;
                    }
                    if (type != Type.TypeWriter) {
                        built.setColor(pdColor(color));
                    }
                    if (built instanceof PDAnnotationMarkup && (color >>> 24) < 255) {
                        ((PDAnnotationMarkup) built).setConstantOpacity((color >>> 24) / 255f);
                    }
                    built.setPrinted(true);
                    built.setPage(pdPage);
                    built.constructAppearances(document.getPDDocument());
                    annotation = built;
                }
                pdPage.getAnnotations().add(annotation);
                saved = true;
            } catch (IOException e) {
                return false;
            }
        }
        document.setModified(true);
        return true;
    }

    /** Takes the annotation off its page. */
    public void delete() {
        PDFDocument document = page.getDocument();
        synchronized (document) {
            if (annotation == null || !page.isLoaded()) {
                return;
            }
            try {
                List<PDAnnotation> list = pdPage(page).getAnnotations();
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).getCOSObject() == annotation.getCOSObject()) {
                        list.remove(i);
                    }
                }
                pdPage(page).setAnnotations(list);
            } catch (IOException e) {
                return;
            }
            saved = false;
        }
        document.setModified(true);
    }
}
