package cn.norvavio.pdf.cloud.upload.callback;

import cn.norvavio.pdf.cloud.model.CloudUploadResult;
import cn.norvavio.pdf.share.util.ProgressInputStream;

/**
 * Uploads to the app's own cloud: progress from the bytes sent, success once the cloud committed
 * the file.
 */
public class S3UploadCallback extends UploadCallback implements ProgressInputStream.ProgressListener {
    private final long size;
    private CloudUploadResult result;

    public S3UploadCallback(long size, UploadListener listener) {
        super(listener);
        this.size = size;
    }

    @Override
    public void onBytesRead(long total) {
        if (size > 0) {
            onProgress((int) Math.min(100, total * 100 / size));
        }
    }

    public void onResult(CloudUploadResult result) {
        this.result = result;
        onSuccess();
    }

    public CloudUploadResult getResult() {
        return result;
    }
}
