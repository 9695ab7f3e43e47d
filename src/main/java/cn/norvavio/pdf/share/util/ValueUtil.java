package cn.norvavio.pdf.share.util;

import java.lang.ref.Reference;

/**
 * Null-safe reads.
 */
public class ValueUtil {

    /** The referent, or null when the reference itself is null. */
    public static <T> T safeGet(Reference<T> reference) {
        return reference == null ? null : reference.get();
    }
}
