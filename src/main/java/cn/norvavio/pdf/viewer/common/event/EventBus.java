package cn.norvavio.pdf.viewer.common.event;

import cn.norvavio.pdf.viewer.common.editor.EditorEventListener;
import cn.norvavio.pdf.viewer.common.editor.EditorLifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens the reader's panels and editing modes. Posting an EditorLifecycle closes the current one
 * and opens the new one (when it can open); other events go to the registered listeners. The
 * listeners hear the mode of each panel opened, and 1000 when none is left.
 */
public class EventBus {
    public static final int MODE_READER = 1000;

    private static final EventBus INSTANCE = new EventBus();

    private final List<EditorEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<EventListener> eventListeners = new CopyOnWriteArrayList<>();
    private EditorLifecycle current;
    private boolean enabled = true;

    /** Told the events that are not panels. */
    public interface EventListener {
        void onEvent(Object event);
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public EditorLifecycle getCurrent() {
        return current;
    }

    public void register(EditorEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EditorEventListener listener) {
        listeners.remove(listener);
    }

    public void addEventListener(EventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void removeEventListener(EventListener listener) {
        eventListeners.remove(listener);
    }

    public void post(Object event) {
        if (!enabled || event == null) {
            return;
        }
        if (!(event instanceof EditorLifecycle)) {
            for (EventListener listener : eventListeners) {
                listener.onEvent(event);
            }
            return;
        }
        EditorLifecycle next = (EditorLifecycle) event;
        if (!next.canOpen()) {
            return;
        }
        closeCurrent();
        current = next;
        next.onOpen();
        next.onStart();
        notifyMode(next.getMode());
    }

    /** Closes the current panel or editor, if any. */
    public void setEditing(boolean editing) {
        if (!editing) {
            closeCurrent();
        }
    }

    /** Closes the search panel when it is the current one (feature 1001). */
    public void setSearchMode(boolean searchMode) {
        if (!searchMode && current != null && current.getType() == 1001) {
            closeCurrent();
        }
    }

    /** Forgets the current one without closing it (it has closed itself). */
    public void reset() {
        if (current != null) {
            current = null;
            notifyMode(MODE_READER);
        }
    }

    /** While disabled, posts are ignored. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private void closeCurrent() {
        EditorLifecycle closing = current;
        if (closing == null) {
            return;
        }
        current = null;
        closing.onClose();
        closing.onStop();
        closing.onDestroy();
        notifyMode(MODE_READER);
    }

    private void notifyMode(int mode) {
        for (EditorEventListener listener : listeners) {
            listener.onModeChanged(mode);
        }
    }
}
