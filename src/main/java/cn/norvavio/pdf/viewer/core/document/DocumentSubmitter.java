package cn.norvavio.pdf.viewer.core.document;

/**
 * Hands the edits of a mode to the submit checks.
 */
public class DocumentSubmitter {

    public interface SubmitListener {
        /** True when the submit ended here; false when a check goes on and answers later. */
        boolean onSubmit(boolean isDocAd);
    }

    public static boolean submit(SubmitListener listener, boolean isDocAd) {
        return listener == null || listener.onSubmit(isDocAd);
    }
}
