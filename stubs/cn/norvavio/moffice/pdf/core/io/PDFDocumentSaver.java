// Stands in for the PDF engine's document writer; the bytes are written by Apache PDFBox.
package cn.norvavio.moffice.pdf.core.io;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.io.File;

public class PDFDocumentSaver {
    private final PDFDocument document;
    private String error;

    public PDFDocumentSaver(PDFDocument document) {
        this.document = document;
    }

    /**
     * Writes the document to a temp file beside the target, named by the options, then moves it
     * over the target, so a failed save leaves an existing file untouched.
     */
    public boolean save(String path, SaveOptions options) {
        if (document == null || path == null) {
            error = "no document";
            return false;
        }
        SaveOptions opts = options == null ? new SaveOptions.Adapter() : options;
        File target = new File(path);
        File dir = target.getAbsoluteFile().getParentFile();
        File temp = null;
        try {
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                error = "cannot create " + dir;
                return false;
            }
            temp = File.createTempFile(opts.getTempPrefix(), opts.getTempSuffix(), dir);
            document.writeTo(temp, opts.isReadOnly());
            if (!temp.renameTo(target)) {
                error = "cannot move " + temp + " to " + target;
                return false;
            }
            temp = null;
            error = null;
            return true;
        } catch (Exception e) {
            error = e.getMessage() == null ? e.toString() : e.getMessage();
            return false;
        } finally {
            if (temp != null) {
                temp.delete();
            }
        }
    }

    public String getError() {
        return error;
    }
}
