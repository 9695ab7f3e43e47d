package cn.norvavio.pdf.viewer.core.document;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.norvavio.moffice.pdf.core.shared.page.PageCache;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the document the reader shows. open() reads the file on a worker thread and tells the open
 * listeners on the main thread; document listeners (modified flag, save state) follow whichever
 * document is held.
 */
public class ViewerDocumentManager {
    private static final ExecutorService OPENER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "pdf-open");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> openListeners = new CopyOnWriteArrayList<>();
    private final List<PDFDocument.StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<PDFDocument.SaveStateListener> saveStateListeners = new CopyOnWriteArrayList<>();
    private final PermissionChecker permissionChecker = new PermissionChecker();

    private PDFDocument document;
    private String filePath;
    private boolean ready = true;
    private boolean opened;
    private boolean newDocument;
    private String refer;
    private String referDetail;
    private String openError;

    public static ViewerDocumentManager getInstance() {
        return Holder.INSTANCE;
    }

    /** The reader activity that shows the document. */
    public void attach(Activity activity) {
        newDocument = activity.getIntent() != null && !activity.isChangingConfigurations();
    }

    public void release() {
        setDocument(null);
        openListeners.clear();
        stateListeners.clear();
        saveStateListeners.clear();
        filePath = null;
        opened = false;
        ready = true;
    }

    /**
     * Reads the file on a worker thread. A file that needs a password opens locked (the open
     * listeners then find isPasswordRequired() true). A file that cannot be read leaves no document.
     */
    public void open(final String path, final String password) {
        filePath = path;
        opened = false;
        OPENER.execute(() -> {
            PDFDocument opened = null;
            String error = null;
            try {
                opened = PDFDocument.open(path, password);
            } catch (Exception e) {
                error = e.getMessage();
            }
            final PDFDocument result = opened;
            final String failure = error;
            mainHandler.post(() -> onOpened(path, result, failure));
        });
    }

    private void onOpened(String path, PDFDocument result, String error) {
        if (!TextUtils.equals(path, filePath)) {
            if (result != null) {
                result.release();
            }
            return;
        }
        openError = error;
        setDocument(result);
        if (result != null) {
            result.release();
        }
        opened = result != null;
        for (Runnable listener : openListeners) {
            listener.run();
        }
    }

    /** Holds the document (one reference is kept until another document or release). */
    public void setDocument(PDFDocument doc) {
        if (doc == document) {
            return;
        }
        PDFDocument old = document;
        if (old != null) {
            for (PDFDocument.StateListener listener : stateListeners) {
                old.removeStateListener(listener);
            }
            for (PDFDocument.SaveStateListener listener : saveStateListeners) {
                old.removeSaveStateListener(listener);
            }
            old.release();
        }
        document = doc == null ? null : doc.retain();
        PageCache.getInstance().setDocument(document);
        if (document != null) {
            if (document.getFilePath() != null) {
                filePath = document.getFilePath();
            }
            opened = true;
            for (PDFDocument.StateListener listener : stateListeners) {
                document.addStateListener(listener);
            }
            for (PDFDocument.SaveStateListener listener : saveStateListeners) {
                document.addSaveStateListener(listener);
            }
        }
    }

    public PDFDocument getDocument() {
        return document;
    }

    public boolean hasDocument() {
        return document != null;
    }

    public boolean isOpened() {
        return opened && document != null && document.isValid();
    }

    /** Open, and readable: not waiting for its password. */
    public boolean isDocumentValid() {
        return isOpened() && !document.isPasswordRequired();
    }

    public String getOpenError() {
        return openError;
    }

    public void addOpenListener(Runnable listener) {
        if (!openListeners.contains(listener)) {
            openListeners.add(listener);
        }
    }

    public void removeOpenListener(Runnable listener) {
        openListeners.remove(listener);
    }

    public void addListener(PDFDocument.StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
            if (document != null) {
                document.addStateListener(listener);
            }
        }
    }

    public void addListener(PDFDocument.SaveStateListener listener) {
        if (!saveStateListeners.contains(listener)) {
            saveStateListeners.add(listener);
            if (document != null) {
                document.addSaveStateListener(listener);
            }
        }
    }

    public void removeListener(Object listener) {
        if (stateListeners.remove(listener) && document != null) {
            document.removeStateListener((PDFDocument.StateListener) listener);
        }
        if (saveStateListeners.remove(listener) && document != null) {
            document.removeSaveStateListener((PDFDocument.SaveStateListener) listener);
        }
    }

    /** False while the reader is opening or laying out a document: touches wait. */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** The document was opened by a new reader screen, not one rebuilt from saved state. */
    public boolean isNewDocument() {
        return newDocument;
    }

    public int getPageCount() {
        return document == null ? 0 : document.getPageCount();
    }

    public boolean isEditable() {
        return document != null && document.isEditable();
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDocumentPath() {
        return filePath;
    }

    public File getFile() {
        return filePath == null ? null : new File(filePath);
    }

    public File getCurrentFile() {
        return getFile();
    }

    public File getDocumentFile() {
        return getFile();
    }

    /** After a save to another path the reader goes on with that file. */
    public void setFilePath(String path) {
        filePath = path;
        if (document != null && path != null) {
            document.setFile(new File(path));
        }
    }

    /**
     * Names the document's file; with rename the file itself is renamed in its folder (".pdf" kept),
     * else only the path the next save writes changes.
     */
    public boolean setFileName(String name, boolean rename) {
        File file = getFile();
        if (file == null || name == null || name.trim().isEmpty()) {
            return false;
        }
        File target = new File(file.getParentFile(), name.toLowerCase().endsWith(".pdf") ? name : name + ".pdf");
        if (rename && file.exists() && (target.exists() ? !target.equals(file) : !file.renameTo(target))) {
            return false;
        }
        setFilePath(target.getAbsolutePath());
        return true;
    }

    /** A stable id of the file for reports: its path and size. */
    public String getDocumentId() {
        File file = getFile();
        if (file == null) {
            return "";
        }
        return Integer.toHexString((file.getAbsolutePath() + ":" + file.length()).hashCode());
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setReferDetail(String referDetail) {
        this.referDetail = referDetail;
    }

    /** Where the document was opened from (the refer extra), "" when not given. */
    public String getSource() {
        return refer == null ? "" : refer;
    }

    public String getSourceDetail() {
        return referDetail == null ? "" : referDetail;
    }

    public PermissionChecker getPermissionChecker() {
        return permissionChecker;
    }

    public EditChecker getEditChecker() {
        return new EditChecker();
    }

    /** Uses the password the user typed for a restricted document (ignored when empty). */
    public void applySubmitted(String input, boolean editing) {
        if (document != null && !TextUtils.isEmpty(input)) {
            document.setPassword(input);
        }
    }

    /**
     * Edit and copy permission of the document: allowed at once, else the owner's password is
     * asked and handed to the listener.
     */
    public class EditChecker {
        public void requestEdit(Context context, TextSubmitter.SubmitListener listener) {
            request(context, document != null && document.canEdit(), listener);
        }

        public void requestCopy(Context context, TextSubmitter.SubmitListener listener) {
            request(context, document != null && document.getPDDocument() != null
                    && document.getPDDocument().getCurrentAccessPermission().canExtractContent(), listener);
        }

        private void request(Context context, boolean allowed, TextSubmitter.SubmitListener listener) {
            if (allowed) {
                listener.onSubmit(null);
                return;
            }
            EditText input = new EditText(context);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            new AlertDialog.Builder(context).setView(input)
                    .setPositiveButton(android.R.string.ok, (d, w) -> listener.onSubmit(input.getText().toString()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * What the document's own permissions allow. The permissions are known once a readable document
     * is open.
     */
    public class PermissionChecker {

        public boolean isReady() {
            return isOpened();
        }

        public boolean hasPermissionInfo() {
            return isDocumentValid();
        }

        public boolean isPrintAllowed() {
            return isDocumentValid() && !document.isPrintRestricted();
        }

        /** Runs the print when the document allows it. */
        public void requestPrint(Activity activity, Runnable onAllowed) {
            if (activity != null && !activity.isFinishing() && isPrintAllowed()) {
                onAllowed.run();
            }
        }
    }

    private static class Holder {
        private static final ViewerDocumentManager INSTANCE = new ViewerDocumentManager();
    }
}
