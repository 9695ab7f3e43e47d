package cn.norvavio.pdf.share.util;

/**
 * Argument checks.
 */
public final class ValidateUtils {
    private ValidateUtils() {
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
