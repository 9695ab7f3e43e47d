package cn.norvavio.pdf.viewer.core.holder;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

/**
 * The current reader, and work that must wait until its document is readable.
 */
public class ReaderHolder {
    private static final ReaderHolder INSTANCE = new ReaderHolder();

    public static ReaderHolder getInstance() {
        return INSTANCE;
    }

    public BasePDFReader getCurrentReader() {
        return ReaderManager.getInstance().getReader();
    }

    /** Runs now when the document is readable, else once it has been opened. */
    public void postWhenReady(Runnable runnable) {
        if (ReaderManager.getInstance().isReady()) {
            runnable.run();
            return;
        }
        ViewerDocumentManager.getInstance().addOpenListener(new Runnable() {
            @Override
            public void run() {
                ViewerDocumentManager.getInstance().removeOpenListener(this);
                if (ReaderManager.getInstance().isReady()) {
                    runnable.run();
                }
            }
        });
    }
}
