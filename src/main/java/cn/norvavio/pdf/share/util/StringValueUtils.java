package cn.norvavio.pdf.share.util;

/**
 * Values stored as text read back: a missing or unreadable value gives the default.
 */
public final class StringValueUtils {
    private StringValueUtils() {
    }

    /** "true"/"false" in any case; anything else gives {@code def}. */
    public static boolean toBoolean(String value, boolean def) {
        if (value == null) return def;
        String v = value.trim();
        if ("true".equalsIgnoreCase(v)) return true;
        if ("false".equalsIgnoreCase(v)) return false;
        return def;
    }

    public static int toInt(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long toLong(String value, long def) {
        try {
            return value == null ? def : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
