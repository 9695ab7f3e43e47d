package cn.norvavio.pdf.share.util;

/**
 * Callbacks of the convert screens.
 */
public final class ConvertCallbacks {
    private ConvertCallbacks() {
    }

    /**
     * The user picked a convert type ("pdf2word", "docx2pdf", ...).
     */
    public interface ConvertTypeListener {
        void onTypeSelected(String convertType);
    }
}
