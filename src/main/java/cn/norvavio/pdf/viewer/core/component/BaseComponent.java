package cn.norvavio.pdf.viewer.core.component;

import android.app.Activity;
import android.content.Context;

import cn.norvavio.pdf.viewer.core.ReaderEventManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A part of the reader that lives as long as the reader activity it is attached to. attach binds
 * it to a new activity (releasing the previous one first); release drops the activity and the
 * listeners.
 */
public abstract class BaseComponent {
    protected Context context;
    private final List<ReaderEventManager.Listener> listeners = new CopyOnWriteArrayList<>();

    public void attach(Activity activity) {
        if (context == activity) {
            return;
        }
        if (context != null) {
            release();
        }
        context = activity;
        onAttach(activity);
    }

    public boolean isAttached() {
        return context != null;
    }

    public void addListener(ReaderEventManager.Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ReaderEventManager.Listener listener) {
        listeners.remove(listener);
    }

    /** Tells the reader listeners that this part moved the reader to another page. */
    protected void notifyPageChanged() {
        for (ReaderEventManager.Listener listener : listeners) {
            listener.onPageChanged();
        }
    }

    public void release() {
        listeners.clear();
        onRelease();
        context = null;
    }

    protected void onAttach(Activity activity) {
    }

    protected void onRelease() {
    }
}
