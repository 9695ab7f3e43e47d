package cn.norvavio.pdf.cloud.upload.callback;

/**
 * Google Drive uploads report their progress in percent themselves.
 */
public class GoogleDriveUploadCallback extends UploadCallback {
    public GoogleDriveUploadCallback(UploadListener listener) {
        super(listener);
    }
}
