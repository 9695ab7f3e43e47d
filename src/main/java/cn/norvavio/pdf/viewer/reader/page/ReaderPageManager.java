package cn.norvavio.pdf.viewer.reader.page;

/**
 * Hands the page view's page changes to the controller of the open editor.
 */
public class ReaderPageManager {
    private static final ReaderPageManager INSTANCE = new ReaderPageManager();

    private ControllerListener controllerListener;

    /** Told each new current page (1-based). */
    public interface ControllerListener {
        void onPageChanged(int page);
    }

    public static ReaderPageManager getInstance() {
        return INSTANCE;
    }

    public void setControllerListener(ControllerListener listener) {
        controllerListener = listener;
    }

    public void onPageChanged(int page) {
        if (controllerListener != null) {
            controllerListener.onPageChanged(page);
        }
    }
}
