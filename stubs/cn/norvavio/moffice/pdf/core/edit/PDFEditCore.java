// Stands in for the PDF engine's edit core: the document that editing commands work on.
package cn.norvavio.moffice.pdf.core.edit;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

public class PDFEditCore {
    private final PDFDocument document;

    public PDFEditCore(PDFDocument document) {
        this.document = document;
    }

    public PDFDocument getDocument() {
        return document;
    }
}
