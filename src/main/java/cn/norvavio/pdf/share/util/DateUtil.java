package cn.norvavio.pdf.share.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows them.
 */
public final class DateUtil {
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private DateUtil() {
    }

    /** "2024-03-01 14:05" in the device's time zone. */
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).format(date);
    }

    public static boolean isSameDay(Date a, Date b) {
        return DateUtils.isSameDay(a, b);
    }
}
