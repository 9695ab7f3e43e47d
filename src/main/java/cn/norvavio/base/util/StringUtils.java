package cn.norvavio.base.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers.
 */
public final class StringUtils {
    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    private StringUtils() {
    }

    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    /** The bytes as hex, two digits each; {@code upperCase} for A-F. */
    public static String encodeBytes(byte[] bytes, boolean upperCase) {
        if (bytes == null) return "";
        char[] digits = upperCase ? HEX_UPPER : HEX_LOWER;
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = digits[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = digits[bytes[i] & 0xF];
        }
        return new String(out);
    }

    /** String.format in a fixed locale, so digits and separators do not follow the device language. */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /** The time in the pattern; an empty pattern gives the device's medium date format. */
    public static String formatDate(long timeMillis, String pattern) {
        DateFormat format = TextUtils.isEmpty(pattern)
                ? DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
                : new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(timeMillis));
    }

    /** The number the text holds; {@code def} for empty or non-numeric text. */
    public static int parseInt(CharSequence text, int def) {
        if (text == null) return def;
        try {
            return Integer.parseInt(text.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
