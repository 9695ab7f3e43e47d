/*
 * Reads configuration values that combine a remote source with a local key-value store, behind two
 * shared controllers created on first use by a holder class. Callers use getValue for a direct
 * read, or fetch from a background thread. fetch passes the key and its non-null base value to the
 * subclass's requestRemote and wraps the result. It then posts the result to the main thread
 * through a lazily built Handler. Subclasses set the shared ready flag and call reportError, which
 * records the result code and forwards it to the error listener if one is set.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.share.config.CloudStore;
import cn.norvavio.pdf.share.config.ResultCallback;
import cn.norvavio.pdf.share.util.ObjectUtils;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CloudControl {

    private int errorCode = 0;

    /**
     * 初始化标记.
     */
    protected final AtomicBoolean ready = new AtomicBoolean(false);

    /**
     * The field initializer calls getStoreName while the object is still being constructed, before
     * subclass fields are assigned, so an override must return its name without relying on
     * subclass state (the Firebase one returns a literal).
     */
    private final CloudStore store = new PrefsCloudStore(getStoreName());

    /**
     * Held softly, so the Handler may be cleared and is then rebuilt by getHandler.
     */
    private SoftReference<Handler> handlerRef;

    private ErrorListener listener;


    CloudControl() {}

    public static CloudControl getFirebase() {
        return Instances.firebase;
    }

    public static CloudControl getPrefs() {
        return Instances.prefs;
    }

    public abstract <T> T getValue(String key, T base);

    abstract <T> void requestRemote(String key, T base, Map<String, Object> defaults, ResultCallback<T> listener);

    public abstract String getStoreName();

    /**
     * A null listener fails here in checkNotNull, before anything is posted.
     */
    private void notifySuccess(ResultCallback listener, Object res) {
        postSuccess(ObjectUtils.checkNotNull(listener, "Listener can't be null"), res);
    }

    private <T> void postSuccess(final ResultCallback<T> listener, final T res) {
        // The callback always runs on the main looper, whatever thread delivered the result.
        getHandler().post(() -> ObjectUtils.checkNotNull(listener, "PDFCloudControlListener can't be null").onSuccess(ObjectUtils.wrap(res)));
    }

    protected final Handler getHandler() {
        // Builds a new main-looper Handler on first use or after the soft reference was cleared.
        if (handlerRef == null || handlerRef.get() == null) {
            handlerRef = new SoftReference<>(new Handler(Looper.getMainLooper()));
        }

        return handlerRef.get();
    }

    public Map<String, Object> getValues() {
        return Collections.unmodifiableMap(Collections.emptyMap());
    }

    /**
     * Return the local store for this controller.
     *
     * @return the local store for this controller.
     */
    public final CloudStore getStore() {
        return store;
    }

    /**
     * @param key      key
     * @param base     if remote and cache is fail, will return base value, please can't null
     * @param listener 异步回调的监听
     * @param <T>      类型
     */
    public final <T> void fetch(String key, T base, Map<String, Object> defaults, ResultCallback<T> listener) {
        // requestRemote may block on a lock while a remote fetch is in flight, so calls from the
        // main thread are rejected with a RuntimeException.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            throw new RuntimeException("Get remote value can't run in main thread");
        }
        // The lambda routes the subclass's result through notifySuccess, so the caller's listener
        // gets it on the main thread.
        requestRemote(key, ObjectUtils.checkNotNull(base, "Value can't be null"), defaults, value -> notifySuccess(listener, value));
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        getStore().init(context);
    }

    /**
     * 是否拥有上下文
     *
     * @return context is valid
     */
    public final boolean hasContext() {
        return getStore().hasContext();
    }

    protected void reportError(int result, Exception exception) {
        errorCode = result;
        // The listener is read once into a local, so a concurrent setErrorListener(null) between
        // the check and the call cannot cause a null dereference.
        ErrorListener current = listener;
        if (current != null) {
            current.onError(result, exception);
        }
    }

    public void setErrorListener(ErrorListener listener) {
        this.listener = listener;
    }

    public interface ErrorListener {
        void onError(int result, Exception exception);
    }

    /**
     * Holder idiom: both instances are built when getFirebase or getPrefs first touches this
     * class, and JVM class initialization makes that creation happen once.
     */
    private static final class Instances {
        private static final CloudControl firebase = new FirebaseCloudControl();
        private static final CloudControl prefs = new PrefsCloudControl();
    }
}
