// Stands in for the PDF engine's page editor (the native core's object editing); works on a PDFDocument.
package cn.norvavio.moffice.pdf.core.edit;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

public class PDFPageEditor {
    private final PDFDocument document;

    public PDFPageEditor(PDFDocument document) {
        this.document = document;
    }

    public PDFDocument getDocument() {
        return document;
    }

    /** Ends every object edit open on the document's pages, writing them. */
    public void endAllEdits() {
    }
}
