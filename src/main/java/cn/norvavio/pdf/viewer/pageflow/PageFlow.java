package cn.norvavio.pdf.viewer.pageflow;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * The pages of the open document in order, with their sizes in points as shown.
 */
public class PageFlow {
    private float[] widths = new float[0];
    private float[] heights = new float[0];

    /** Reads the page sizes of the document; a missing or locked document has no pages. */
    public void load(PDFDocument document) {
        int count = document == null || document.isPasswordRequired() ? 0 : document.getPageCount();
        widths = new float[count];
        heights = new float[count];
        for (int i = 0; i < count; i++) {
            PDFPage page = document.getPage(i + 1);
            widths[i] = page == null ? 612f : page.getWidth();
            heights[i] = page == null ? 792f : page.getHeight();
        }
    }

    public int getPageCount() {
        return widths.length;
    }

    /** Width of the 1-based page, in points. */
    public float getWidth(int page) {
        return widths[page - 1];
    }

    public float getHeight(int page) {
        return heights[page - 1];
    }
}
