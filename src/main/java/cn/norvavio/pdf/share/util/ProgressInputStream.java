package cn.norvavio.pdf.share.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that tells its listener how many bytes have been read so far.
 */
public class ProgressInputStream extends FilterInputStream {

    public interface ProgressListener {
        void onBytesRead(long total);
    }

    private final ProgressListener listener;
    private long total;

    public ProgressInputStream(InputStream in, ProgressListener listener) {
        super(in);
        this.listener = listener;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            count(1);
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n > 0) {
            count(n);
        }
        return n;
    }

    private void count(int n) {
        total += n;
        if (listener != null) {
            listener.onBytesRead(total);
        }
    }
}
