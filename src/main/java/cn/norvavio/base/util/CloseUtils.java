package cn.norvavio.base.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams and descriptors, ignoring nulls and errors on close.
 */
public final class CloseUtils {
    private CloseUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignore) {
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable c : closeables) close(c);
    }
}
