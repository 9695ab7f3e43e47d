package cn.norvavio.pdf.scanner.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a small background pool; delayed tasks are posted to the main looper.
 */
public final class TaskExecutor {

    private static final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "task-executor");
        thread.setDaemon(true);
        return thread;
    });

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
