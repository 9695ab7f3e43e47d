/*
 * Runs one database action against a PropertyStore and, if the task was built as interested, hands
 * the result back on the main thread. execute calls runForResult on the thread that calls execute,
 * and only when the store is still reachable and ready. It then posts a single message that first
 * calls the ResultCallback and then the forResult hook, and afterwards drops the callback, the
 * handler and the store reference. A task that is not interested skips the post and clears those
 * references at once, so it never reports a result.
 */
package cn.norvavio.pdf.share.database;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.share.util.CheckUtils;

import java.lang.ref.WeakReference;

/**
 * 数据库操作基类
 */
public abstract class AsyncDbTask<V> {
    private static final String TAG = "d";
    /**
     * Fixed at construction; when false, any callback passed in is discarded and no main-thread
     * post is ever made.
     */
    private final boolean interested;
    /**
     * Held weakly and rebuilt on demand, so each task gets its own Handler on the main looper,
     * which clearReferences empties.
     */
    private WeakReference<Handler> mainHandler;
    private ResultCallback<V> singleResultCallback;

    protected AsyncDbTask() {
        this(null, true);
    }

    protected AsyncDbTask(ResultCallback<V> singleResultCallback) {
        this(singleResultCallback, true);
    }

    protected AsyncDbTask(boolean interested) {
        this(null, interested);
    }

    private AsyncDbTask(ResultCallback<V> singleResultCallback, boolean interested) {
        this.interested = interested;
        if (interested) {
            this.singleResultCallback = singleResultCallback;
        } else {
            this.singleResultCallback = null;
        }
    }

    /**
     * Called by execute only after the store reports ready; a thrown exception is logged there and
     * the delivered result becomes null.
     */
    public abstract V runForResult(PropertyStore store) throws Exception;

    private Handler getMainHandler() {
        if (mainHandler == null || mainHandler.get() == null) {
            mainHandler = new WeakReference<>(new Handler(Looper.getMainLooper()));
        }
        return mainHandler.get();
    }

    /**
     * No-op hook that runs on the main thread after the callback; the store is read from the weak
     * reference at that moment and may be null.
     */
    public void forResult(PropertyStore store, V result) {

    }

    protected void execute(final WeakReference<PropertyStore> storeRef) {
        // Stays null when the store is gone, the store is not ready, or runForResult throws, and
        // an interested task still delivers that null.
        V actionResult = null;
        try {
            PropertyStore dataStore = CheckUtils.getReferent(storeRef);
            if (dataStore != null && dataStore.isReady()) {
                actionResult = runForResult(dataStore);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getLocalizedMessage());
        }

        if (interested) {
            V value = actionResult;
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (singleResultCallback != null) {
                            singleResultCallback.onResult(value);
                        }
                        forResult(storeRef.get(), value);
                    } catch (Exception e) {
                        LogUtils.warn(TAG, e.getLocalizedMessage());
                    }
                    // Runs only after both deliveries, so the callback and the hook always see
                    // their references before they are dropped.
                    clearReferences();
                    storeRef.clear();
                }
            });
        } else {
            clearReferences();
            storeRef.clear();
        }
    }

    private void clearReferences() {
        if (singleResultCallback != null) {
            singleResultCallback = null;
        }

        if (mainHandler != null) {
            if (mainHandler.get() != null) {
                // Removes every pending message on this task's own handler; other tasks use
                // separate handlers and are not affected.
                mainHandler.get().removeCallbacksAndMessages(null);
            }
            mainHandler.clear();
        }
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }
}
