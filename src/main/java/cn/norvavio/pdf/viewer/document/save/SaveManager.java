package cn.norvavio.pdf.viewer.document.save;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.moffice.pdf.core.io.PDFDocumentSaver;
import cn.norvavio.moffice.pdf.core.io.SaveOptions;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Saves a copy of a document (the one set, else the reader's, with its unsaved changes) to another
 * path on a worker thread, telling the listeners the progress and the result on the main thread.
 * The running save is the reader's current task, so it can be cancelled.
 */
public class SaveManager {
    private static final SaveManager INSTANCE = new SaveManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private PDFDocument document;
    private volatile boolean cancelled;

    public interface Listener {
        void onProgress(int progress);

        void onSaved(String path);

        void onFailed(int errorCode);

        void onCancelled();
    }

    public static SaveManager getInstance() {
        return INSTANCE;
    }

    public void setDocument(PDFDocument document) {
        this.document = document;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** readOnly: the copy is protected against changes. */
    public void saveAs(String path, boolean readOnly) {
        final PDFDocument doc = document != null ? document : ViewerDocumentManager.getInstance().getDocument();
        if (doc == null) {
            post(l -> l.onFailed(1));
            return;
        }
        cancelled = false;
        doc.retain();
        ReaderManager.getInstance().getTaskHolder().setCurrentTask(this::cancel);
        new Thread(() -> {
            post(l -> l.onProgress(10));
            boolean done;
            try {
                done = new PDFDocumentSaver(doc).save(path, new SaveOptions.Adapter() {
                    @Override
                    public boolean isReadOnly() {
                        return readOnly;
                    }
                });
            } finally {
                doc.release();
            }
            if (cancelled) {
                new File(path).delete();
                post(Listener::onCancelled);
            } else if (done) {
                post(l -> l.onProgress(100));
                post(l -> l.onSaved(path));
            } else {
                File dir = new File(path).getAbsoluteFile().getParentFile();
                int code = dir != null && dir.getUsableSpace() < new File(doc.getFilePath() == null ? path : doc.getFilePath()).length() ? 5 : 1;
                post(l -> l.onFailed(code));
            }
            ReaderManager.getInstance().getTaskHolder().setCurrentTask(null);
        }, "pdf-save-as").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void post(java.util.function.Consumer<Listener> event) {
        mainHandler.post(() -> {
            for (Listener listener : listeners) {
                event.accept(listener);
            }
        });
    }
}
