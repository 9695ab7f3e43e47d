package cn.norvavio.pdf.cloud.upload.callback;

import java.util.concurrent.atomic.AtomicInteger;

import cn.norvavio.pdf.cloud.model.CloudUploadFileEntity;
import cn.norvavio.pdf.cloud.model.UploadProgressInfo;

/**
 * The upload tasks' view of one upload: progress in percent, success, failure. It passes them to
 * the UploadListener with the upload's file and its own notification id.
 */
public abstract class UploadCallback {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1000);

    protected final UploadListener listener;
    private final int notificationId = NEXT_ID.incrementAndGet();
    private CloudUploadFileEntity entity = new CloudUploadFileEntity();
    private int lastProgress = -1;

    protected UploadCallback(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Called when the upload is queued.
     */
    public void setUploadEntity(CloudUploadFileEntity entity) {
        this.entity = entity;
        if (listener != null) {
            listener.onUploadStart(new UploadProgressInfo(entity, notificationId));
        }
    }

    public CloudUploadFileEntity getUploadEntity() {
        return entity;
    }

    public int getNotificationId() {
        return notificationId;
    }

    /**
     * Where the uploaded file now lies on this device (the cloud's cache copy).
     */
    public void setLocalPath(String path) {
        entity.filePath = path;
    }

    /**
     * percent: 0..100; repeated values are not passed on.
     */
    public void onProgress(int percent) {
        if (percent == lastProgress) {
            return;
        }
        lastProgress = percent;
        if (listener != null) {
            listener.onUploadProgress(entity, notificationId, percent);
        }
    }

    public void onSuccess() {
        if (listener != null) {
            listener.onUploadSuccess(entity, notificationId);
        }
    }

    public void onFailure() {
        if (listener != null) {
            listener.onUploadFailed(entity, notificationId);
        }
    }
}
