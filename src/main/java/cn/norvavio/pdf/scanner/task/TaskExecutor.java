package cn.norvavio.pdf.scanner.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the scanner's work: {@link #execute} on a background pool, {@link #postDelayed} on the main
 * thread after a delay.
 */
public final class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
