package cn.norvavio.pdf.viewer.manager.reader;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

/**
 * Runs work on the open reader activity.
 */
public class ReaderActivityManager {
    private static final ReaderActivityManager INSTANCE = new ReaderActivityManager();

    public static ReaderActivityManager getInstance() {
        return INSTANCE;
    }

    public BasePDFReader getReader() {
        return ReaderManager.getInstance().getReader();
    }

    /** Runs on the reader's UI thread; nothing runs when no reader is open or it is finishing. */
    public void runOnReader(Runnable runnable) {
        BasePDFReader reader = getReader();
        if (reader != null && !reader.isFinishing()) {
            reader.runOnUiThread(runnable);
        }
    }
}
