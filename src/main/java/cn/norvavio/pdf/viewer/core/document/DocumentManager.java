package cn.norvavio.pdf.viewer.core.document;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * The document being read, for the object editors.
 */
public class DocumentManager {
    private static final DocumentManager INSTANCE = new DocumentManager();

    public static DocumentManager getInstance() {
        return INSTANCE;
    }

    public PDFDocument getDocument() {
        return ViewerDocumentManager.getInstance().getDocument();
    }
}
