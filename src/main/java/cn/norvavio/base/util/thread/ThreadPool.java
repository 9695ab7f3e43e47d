package cn.norvavio.base.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared pool for short background jobs (file copies, saves): as many threads as cores,
 * idle ones end after 30 s.
 */
public class ThreadPool {
    private static volatile ExecutorService executor;

    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ThreadPool.class) {
                if (executor == null) {
                    int size = Math.max(2, Runtime.getRuntime().availableProcessors());
                    AtomicInteger count = new AtomicInteger();
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(), r -> {
                                Thread thread = new Thread(r, "pool-" + count.incrementAndGet());
                                thread.setDaemon(true);
                                return thread;
                            });
                    pool.allowCoreThreadTimeOut(true);
                    executor = pool;
                }
            }
        }
        return executor;
    }
}
