package cn.norvavio.pdf.share.util;

import java.util.Date;

/**
 * Times given in ms since the epoch.
 */
public final class DateTimeUtils {
    private DateTimeUtils() {
    }

    public static boolean isSameDay(long a, long b) {
        return DateUtils.isSameDay(new Date(a), new Date(b));
    }
}
