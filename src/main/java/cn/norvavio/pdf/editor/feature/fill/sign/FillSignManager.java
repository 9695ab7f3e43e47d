package cn.norvavio.pdf.editor.feature.fill.sign;

import cn.norvavio.pdf.editor.module.fillsign.core.FillItem;
import cn.norvavio.pdf.editor.module.fillsign.core.FillSignLayer;
import cn.norvavio.pdf.editor.module.fillsign.pending.PendingQueue;
import cn.norvavio.pdf.viewer.annotation.edit.history.UndoStack;
import cn.norvavio.pdf.viewer.core.ReaderEventManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State of the fill and sign session: its undo stack, the items placed and not yet written, and
 * whether the session is being left. commitPending writes the items into the document.
 */
public class FillSignManager {
    private static final FillSignManager INSTANCE = new FillSignManager();

    private final List<ReaderEventManager.Listener> listeners = new CopyOnWriteArrayList<>();
    private final PendingQueue pendingQueue = new PendingQueue();
    private UndoStack undoStack;
    private boolean exiting;
    private FillSignLayer layer;

    public static FillSignManager getInstance() {
        return INSTANCE;
    }

    /** The reader hears when fill and sign moved it to another page. */
    public void addListener(ReaderEventManager.Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ReaderEventManager.Listener listener) {
        listeners.remove(listener);
    }

    public void notifyPageChanged() {
        for (ReaderEventManager.Listener listener : listeners) {
            listener.onPageChanged();
        }
    }

    public UndoStack getUndoStack() {
        return undoStack;
    }

    public void setUndoStack(UndoStack undoStack) {
        this.undoStack = undoStack;
        exiting = false;
    }

    public PendingQueue getPendingQueue() {
        return pendingQueue;
    }

    /** The layer drawing the items on the page view while the mode runs, or null. */
    public FillSignLayer getLayer() {
        return layer;
    }

    public void setLayer(FillSignLayer layer) {
        this.layer = layer;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    public boolean isExiting() {
        return exiting;
    }

    /** Writes every pending item into the document; returns how many were written. */
    public int commitPending() {
        int written = 0;
        FillItem item;
        while ((item = pendingQueue.poll()) != null) {
            if (item.commit()) {
                written++;
            }
        }
        if (undoStack != null) {
            undoStack.clearUndo();
            undoStack.clearRedo();
        }
        return written;
    }

    /** Ends the session: the undo stack is dropped and pending items with it. */
    public void release() {
        pendingQueue.clear();
        undoStack = null;
    }
}
