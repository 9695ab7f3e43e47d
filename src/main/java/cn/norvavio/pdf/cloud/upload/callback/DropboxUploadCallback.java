package cn.norvavio.pdf.cloud.upload.callback;

import cn.norvavio.pdf.share.util.ProgressInputStream;

/**
 * Dropbox uploads stream the file: the bytes read so far, out of the file's size, give the
 * progress.
 */
public class DropboxUploadCallback extends UploadCallback implements ProgressInputStream.ProgressListener {
    private final long size;

    public DropboxUploadCallback(long size, UploadListener listener) {
        super(listener);
        this.size = size;
    }

    @Override
    public void onBytesRead(long total) {
        if (size > 0) {
            onProgress((int) Math.min(100, total * 100 / size));
        }
    }
}
