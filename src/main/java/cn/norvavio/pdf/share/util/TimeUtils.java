package cn.norvavio.pdf.share.util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Whether a time falls on today or yesterday (device time zone).
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static boolean isToday(long timeMillis) {
        return DateUtils.isToday(timeMillis);
    }

    public static boolean isYesterday(long timeMillis) {
        return DateUtils.isSameDay(new Date(timeMillis), new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)));
    }
}
