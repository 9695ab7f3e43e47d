package cn.norvavio.pdf.viewer.manager;

import android.app.Activity;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.core.ReaderViewHolder;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.core.instance.InstanceTracker;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * The reader screen that is open: its activity, its views (page view, overlay container, annotation
 * layer) and the task it runs. attach() builds the views for a new reader activity.
 */
public class ReaderManager {
    private static final ReaderManager INSTANCE = new ReaderManager();

    private final TaskHolder taskHolder = new TaskHolder();
    private BasePDFReader reader;
    private ReaderViewHolder holder;

    /** A long job of the reader (a save, a conversion) that can be cancelled. */
    public interface Task {
        void cancel();
    }

    /** Holds the reader's running task. */
    public static class TaskHolder {
        private Task currentTask;

        public Task getCurrentTask() {
            return currentTask;
        }

        public void setCurrentTask(Task task) {
            currentTask = task;
        }
    }

    public static ReaderManager getInstance() {
        return INSTANCE;
    }

    public void attach(BasePDFReader activity) {
        if (reader == activity && holder != null) {
            return;
        }
        if (holder != null) {
            holder.release();
        }
        reader = activity;
        holder = new ReaderViewHolder(activity);
        InstanceTracker.getInstance().track(activity);
    }

    /** Lets go of the reader when it is disposed. */
    public void release(Activity activity) {
        if (reader != activity) {
            return;
        }
        if (holder != null) {
            holder.release();
        }
        holder = null;
        reader = null;
        taskHolder.setCurrentTask(null);
    }

    /** A reader is open and its document readable. */
    public boolean isReady() {
        return reader != null && !reader.isFinishing() && holder != null
                && ViewerDocumentManager.getInstance().isDocumentValid();
    }

    public BasePDFReader getReader() {
        return reader;
    }

    public BasePDFReader getReaderActivity() {
        return reader;
    }

    /** The open reader's views (annotation layer included). */
    public ReaderViewHolder getCurrentReader() {
        return holder;
    }

    public Activity getActivity() {
        return reader;
    }

    public ReaderViewHolder getReaderViewHolder() {
        return holder;
    }

    public ReaderViewHolder getReaderView() {
        return holder;
    }

    public ReaderHost getHost() {
        return holder;
    }

    public ReaderHost getReaderHost() {
        return holder;
    }

    public ReaderHost getReaderController() {
        return holder;
    }

    public PDFRenderView getContentView() {
        return holder == null ? null : holder.getRenderView();
    }

    public PDFRenderView getRenderView() {
        return holder == null ? null : holder.getRenderView();
    }

    public PDFRenderView_Logic getLogic() {
        return holder == null ? null : holder.getLogic();
    }

    public PDFRenderView_Logic getRenderLogic() {
        return getLogic();
    }

    public ActivePage getActivePage() {
        return holder == null ? null : holder.getActivePage();
    }

    public PDFDocument getDocument() {
        return ViewerDocumentManager.getInstance().getDocument();
    }

    public TaskHolder getTaskHolder() {
        return taskHolder;
    }
}
