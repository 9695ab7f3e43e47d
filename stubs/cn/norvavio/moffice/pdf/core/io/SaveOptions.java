// Stands in for the PDF engine's save options: how the temp file written before the final rename is named.
package cn.norvavio.moffice.pdf.core.io;

public interface SaveOptions {

    String getTempPrefix();

    String getTempSuffix();

    /** The copy is protected against changes (no owner password known to the user). */
    default boolean isReadOnly() {
        return false;
    }

    class Adapter implements SaveOptions {
        @Override
        public String getTempPrefix() {
            return "pdf_save";
        }

        @Override
        public String getTempSuffix() {
            return ".tmp";
        }
    }
}
