/*
 * Throttles a task so it runs at most once per interval on a Handler's looper. Each run() call
 * asks for a check intervalMs later, and calls made while a check is pending are merged into it.
 * When the check fires, the task runs if at least intervalMs have passed since lastRunTime;
 * otherwise the check is posted again for the remaining time. With resetOnRun, every call pushes
 * lastRunTime forward, so the task waits for a quiet period.
 */
package cn.norvavio.pdf.share.throttle;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 节流的类
 */
public class ThrottledRunnable implements Runnable {

    // 执行的runnable
    private Runnable task;

    // 节流的毫秒数
    private int intervalMs;

    private boolean resetOnRun;

    // 最后一次执行的时间
    private long lastRunTime;

    private Handler handler;

    // 是否被调度了
    private volatile boolean scheduled;

    /**
     * @param task 执行的runnable
     * @param intervalMs    节流的毫秒数
     * @param resetOnRun    调用 run 时是否重置最后一次执行的时间
     */
    public ThrottledRunnable(Runnable task, int intervalMs, boolean resetOnRun) {
        this(task, intervalMs, resetOnRun, Looper.getMainLooper());
    }

    public ThrottledRunnable(Runnable task,
                             int intervalMs,
                             boolean resetOnRun,
                             Looper looper) {
        this.task = task;
        this.intervalMs = intervalMs;
        this.resetOnRun = resetOnRun;
        // Starting from construction time means the first task run comes at least intervalMs after
        // the object is made.
        this.lastRunTime = SystemClock.uptimeMillis();
        this.handler = new Handler(looper);
    }

    // 间隔已到则执行任务, 否则延迟剩余时间后再检查
    private void runIfDue() {
        long now = SystemClock.uptimeMillis();
        // Example: with an interval of 500, a last run at 1000 and a check at 1300, 300 ms have
        // passed, so a new check is posted 200 ms later.
        long timeSinceLastRun = Math.abs(now - lastRunTime);
        long remainingTime = intervalMs - timeSinceLastRun;

        if (timeSinceLastRun < intervalMs) {
            scheduleRun(remainingTime);
        } else {
            // 才算真的执行.
            task.run();
            lastRunTime = now;
        }
    }

    private Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {

            scheduled = false;
            runIfDue();
        }
    };

    // 延迟 timeRemaining 毫秒后检查执行.
    private void scheduleRun(long timeRemaining) {
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(dispatchRunnable, timeRemaining);
        }
    }

    private void cancelScheduled() {
        if (scheduled) {
            handler.removeCallbacks(dispatchRunnable);
            scheduled = false;
        }
    }

    public void cancel() {
        cancelScheduled();
    }

    @Override
    public void run() {
        if (resetOnRun) {
            lastRunTime = SystemClock.uptimeMillis();
        }
        scheduleRun(intervalMs);
    }
}
