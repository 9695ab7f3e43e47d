package cn.norvavio.pdf.cloud.model;

/**
 * An upload that has been queued: its file and the notification that shows it.
 */
public class UploadProgressInfo {
    public final CloudUploadFileEntity entity;
    public final int notificationId;

    public UploadProgressInfo(CloudUploadFileEntity entity, int notificationId) {
        this.entity = entity;
        this.notificationId = notificationId;
    }
}
