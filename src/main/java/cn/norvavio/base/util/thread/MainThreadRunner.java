package cn.norvavio.base.util.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when called there, otherwise posted to the main looper.
 */
public final class MainThreadRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadRunner() {
    }

    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
