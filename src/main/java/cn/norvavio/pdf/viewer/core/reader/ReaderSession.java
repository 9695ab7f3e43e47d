package cn.norvavio.pdf.viewer.core.reader;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

/**
 * The reading session: the reader screen and the object edit open in its document.
 */
public class ReaderSession {
    private static final ReaderSession INSTANCE = new ReaderSession();

    public static ReaderSession getInstance() {
        return INSTANCE;
    }

    public BasePDFReader getReader() {
        return ReaderManager.getInstance().getReader();
    }

    /** Ends the object edit open in the document, if any. */
    public void exitEdit() {
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        if (document != null && document.isValid()) {
            document.getEditSession().close();
        }
    }
}
