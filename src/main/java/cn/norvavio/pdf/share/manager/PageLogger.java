package cn.norvavio.pdf.share.manager;

import android.os.SystemClock;

/**
 * How long a page stays in front: the time from its resume to its pause is logged as
 * "page_stay".
 */
public final class PageLogger {

    private static long resumedAt = 0L;

    private PageLogger() {
    }

    public static synchronized void onResume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static synchronized void onPause() {
        if (resumedAt == 0L) {
            return;
        }
        Analytics.trackTiming("page_stay", SystemClock.elapsedRealtime() - resumedAt);
        resumedAt = 0L;
    }
}
