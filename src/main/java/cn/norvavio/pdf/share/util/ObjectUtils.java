package cn.norvavio.pdf.share.util;

/**
 * Null checks and unchecked casts for the remote-config classes.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * @throws NullPointerException with the given message when obj is null.
     */
    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * Hands obj back as the type the caller expects.
     */
    @SuppressWarnings("unchecked")
    public static <T> T wrap(Object obj) {
        return (T) obj;
    }
}
