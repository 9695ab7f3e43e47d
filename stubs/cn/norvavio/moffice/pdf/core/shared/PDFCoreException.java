// Stands in for the PDF engine's (native core) error type; raised when the served PDF library fails.
package cn.norvavio.moffice.pdf.core.shared;

public class PDFCoreException extends Exception {

    public PDFCoreException(String message) {
        super(message);
    }

    public PDFCoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
