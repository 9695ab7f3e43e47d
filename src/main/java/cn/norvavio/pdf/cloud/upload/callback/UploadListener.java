package cn.norvavio.pdf.cloud.upload.callback;

import cn.norvavio.pdf.cloud.model.CloudUploadFileEntity;
import cn.norvavio.pdf.cloud.model.UploadProgressInfo;

/**
 * What UploadFileService hears of each upload; notificationId tells the uploads apart.
 */
public interface UploadListener {
    void onUploadStart(UploadProgressInfo progress);

    void onUploadProgress(CloudUploadFileEntity entity, int notificationId, int uploadProgress);

    void onUploadSuccess(CloudUploadFileEntity entity, int notificationId);

    void onUploadFailed(CloudUploadFileEntity entity, int notificationId);
}
