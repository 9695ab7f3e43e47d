package cn.norvavio.pdf.share.util;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Calendar days in the device's time zone.
 */
public final class DateUtils {
    private DateUtils() {
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) return false;
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.ERA) == cb.get(Calendar.ERA) && ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long timeMillis) {
        return isSameDay(new Date(timeMillis), new Date());
    }

    /** True when {@code earlier} lies less than seven days before {@code later} (and not after it). */
    public static boolean isWithinWeek(Date earlier, Date later) {
        if (earlier == null || later == null) return false;
        long diff = later.getTime() - earlier.getTime();
        return diff >= 0 && diff < TimeUnit.DAYS.toMillis(7);
    }

    /** Whole days in a duration in ms (rounded down). */
    public static long toDays(long durationMillis) {
        return TimeUnit.MILLISECONDS.toDays(durationMillis);
    }
}
