package cn.norvavio.pdf.share.progress;

import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.core.history.ReadHistory;

import java.io.File;

/**
 * The saved reading progress of the document the reader has open.
 */
public class ReadProgressManager {
    private static final ReadProgressManager INSTANCE = new ReadProgressManager();

    public static ReadProgressManager getInstance() {
        return INSTANCE;
    }

    /** Null when the document has no saved progress. */
    public ReadProgress getProgress() {
        File file = ViewerDocumentManager.getInstance().getFile();
        return file == null ? null : ReadHistory.load(file.getAbsolutePath());
    }
}
