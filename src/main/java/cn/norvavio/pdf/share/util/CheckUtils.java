package cn.norvavio.pdf.share.util;

import java.lang.ref.Reference;

/**
 * Argument checks.
 */
public final class CheckUtils {
    private CheckUtils() {
    }

    /** Returns {@code value}; throws NullPointerException with {@code message} when it is null. */
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    /** What the reference still holds; null for a null or cleared reference. */
    public static <T> T getReferent(Reference<T> reference) {
        return reference == null ? null : reference.get();
    }
}
