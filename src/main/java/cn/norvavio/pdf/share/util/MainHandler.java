package cn.norvavio.pdf.share.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main looper for the whole app. Posted runnables are tracked so that
 * {@link #removeAllCallbacks()} can drop the ones still pending.
 */
public final class MainHandler {
    private static final MainHandler INSTANCE = new MainHandler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Token of every runnable posted through this object. */
    private final Object token = new Object();

    private MainHandler() {
    }

    public static MainHandler getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean post(Runnable r) {
        return handler.postAtTime(r, token, android.os.SystemClock.uptimeMillis());
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postAtTime(r, token, android.os.SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    public boolean postDelay(Runnable r, long delayMillis) {
        return postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public void removeAllCallbacks() {
        handler.removeCallbacksAndMessages(token);
    }
}
