// Stands in for the PDF engine's page cache: the pages of the document being read, by number.
package cn.norvavio.moffice.pdf.core.shared.page;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.lang.ref.WeakReference;

/**
 * Pages of the document the reader shows. Page numbers start at 1, as in PDFDocument.
 */
public class PageCache {
    private static final PageCache INSTANCE = new PageCache();
    private WeakReference<PDFDocument> document = new WeakReference<>(null);

    public static PageCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setDocument(PDFDocument doc) {
        document = new WeakReference<>(doc);
    }

    public synchronized PDFDocument getDocument() {
        PDFDocument doc = document.get();
        return doc != null && doc.isValid() ? doc : null;
    }

    /** The page, or null when no document is set or the number is out of range. */
    public PDFPage getPage(int pageNum) {
        PDFDocument doc = getDocument();
        return doc == null ? null : doc.getPage(pageNum);
    }

    public synchronized void clear() {
        document = new WeakReference<>(null);
    }
}
