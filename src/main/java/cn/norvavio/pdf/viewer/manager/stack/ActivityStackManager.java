package cn.norvavio.pdf.viewer.manager.stack;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.norvavio.moffice.pdf.core.io.PDFDocumentSaver;
import cn.norvavio.moffice.pdf.core.io.SaveOptions;
import cn.norvavio.moffice.pdf.core.io.SaveResultListener;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The reader on top, and the saving of its document when it closes: save() keeps the listener of
 * the pending save, dismissSave() carries it out (writing the document to its own file when it is
 * modified) and tells the listener on the main thread. Saves run one after another.
 */
public class ActivityStackManager {
    /** Error code of a save that found no space left. */
    public static final int ERROR_NO_SPACE = 5;
    public static final int ERROR_FAILED = 1;

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private static final ExecutorService SAVER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "pdf-save");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SaveResultListener pendingListener;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** The reader activity on top, or null. */
    public Activity getTopActivity() {
        Activity reader = ReaderManager.getInstance().getReader();
        return reader == null || reader.isFinishing() ? null : reader;
    }

    public void save(SaveResultListener listener) {
        pendingListener = listener;
    }

    /** Carries out the pending save. */
    public void dismissSave() {
        SaveResultListener listener = pendingListener;
        pendingListener = null;
        saveDocument(listener);
    }

    /** Writes the open document to its file when it is modified, then tells the listener. */
    public void saveDocument(SaveResultListener listener) {
        final PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        final String path = ViewerDocumentManager.getInstance().getFilePath();
        if (document != null) {
            document.retain();
        }
        SAVER.execute(() -> {
            int error = 0;
            String message = null;
            try {
                if (document != null && path != null && document.isValid() && document.isModified()) {
                    PDFDocumentSaver saver = new PDFDocumentSaver(document);
                    if (saver.save(path, new SaveOptions.Adapter())) {
                        // The modified flag's listeners update the UI, so it is cleared on the main thread.
                        document.retain();
                        mainHandler.post(() -> {
                            document.setModified(false);
                            document.release();
                        });
                    } else {
                        message = saver.getError();
                        error = isNoSpace(path, message) ? ERROR_NO_SPACE : ERROR_FAILED;
                    }
                }
            } finally {
                if (document != null) {
                    document.release();
                }
            }
            final int code = error;
            final String text = message;
            if (listener != null) {
                mainHandler.post(() -> listener.onSaveFinished(code, text));
            }
        });
    }

    private static boolean isNoSpace(String path, String message) {
        File dir = new File(path).getAbsoluteFile().getParentFile();
        return (message != null && message.contains("No space left"))
                || (dir != null && dir.getUsableSpace() < new File(path).length());
    }
}
