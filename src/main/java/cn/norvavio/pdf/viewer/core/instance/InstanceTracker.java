package cn.norvavio.pdf.viewer.core.instance;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks the reader activities the viewer singletons have served. The singletons hold state while
 * any reader is tracked (shouldDispose); they are shared, and kept, while more than one live reader
 * uses them (isInUse).
 */
public class InstanceTracker {
    private static final InstanceTracker INSTANCE = new InstanceTracker();

    private final List<WeakReference<Activity>> readers = new ArrayList<>();

    public static InstanceTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void track(Activity activity) {
        prune();
        for (WeakReference<Activity> ref : readers) {
            if (ref.get() == activity) {
                return;
            }
        }
        readers.add(new WeakReference<>(activity));
    }

    public synchronized boolean shouldDispose() {
        prune();
        return !readers.isEmpty();
    }

    public synchronized boolean isInUse() {
        prune();
        return readers.size() > 1;
    }

    public synchronized void reset() {
        readers.clear();
    }

    private void prune() {
        Iterator<WeakReference<Activity>> it = readers.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity == null || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
