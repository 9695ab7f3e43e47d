package cn.norvavio.base.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying and closing.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void close(Closeable closeable) {
        CloseUtils.close(closeable);
    }

    /** Copies the whole stream; returns the byte count. Neither stream is closed. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }
}
