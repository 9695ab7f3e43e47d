package cn.norvavio.pdf.cloud.upload.callback;

import cn.norvavio.pdf.cloud.model.CloudUploadFileEntity;
import cn.norvavio.pdf.cloud.model.UploadProgressInfo;

/**
 * An UploadListener that ignores the events a subclass does not override.
 */
public class SimpleUploadListener implements UploadListener {
    @Override
    public void onUploadStart(UploadProgressInfo progress) {
    }

    @Override
    public void onUploadProgress(CloudUploadFileEntity entity, int notificationId, int uploadProgress) {
    }

    @Override
    public void onUploadSuccess(CloudUploadFileEntity entity, int notificationId) {
    }

    @Override
    public void onUploadFailed(CloudUploadFileEntity entity, int notificationId) {
    }
}
