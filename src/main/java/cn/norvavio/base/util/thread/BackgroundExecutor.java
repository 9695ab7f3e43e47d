package cn.norvavio.base.util.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background threads: a pool for work that should start at once and one low-priority
 * thread for work that can wait (reports and the like), run one after another.
 */
public final class BackgroundExecutor {
    private static final int POOL_SIZE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));

    private static ThreadPoolExecutor pool;
    private static ThreadPoolExecutor later;

    private BackgroundExecutor() {
    }

    /** The pools are made on first use, and again after a shutdown (a new start of the app). */
    private static synchronized ThreadPoolExecutor pool() {
        if (pool == null || pool.isShutdown()) pool = create(POOL_SIZE, "bg-exec", Thread.NORM_PRIORITY);
        return pool;
    }

    private static synchronized ThreadPoolExecutor later() {
        if (later == null || later.isShutdown()) later = create(1, "bg-later", Thread.MIN_PRIORITY);
        return later;
    }

    private static ThreadPoolExecutor create(int size, String name, int priority) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory(name, priority));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private static ThreadFactory factory(String name, int priority) {
        AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            t.setPriority(priority);
            return t;
        };
    }

    public static void execute(Runnable task) {
        pool().execute(task);
    }

    public static void executeAsync(Runnable task) {
        execute(task);
    }

    /** Runs {@code task} on the low-priority thread, after the tasks queued there before it. */
    public static void executeLater(Runnable task) {
        later().execute(task);
    }

    public static Executor getExecutor() {
        return pool();
    }

    /** Lets the queued tasks finish and takes no new ones (the app is ending). */
    public static synchronized void shutdown() {
        if (pool != null) pool.shutdown();
        if (later != null) later.shutdown();
    }
}
