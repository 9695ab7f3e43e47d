package cn.norvavio.pdf.cloud.task.upload;

import android.text.TextUtils;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.cloud.model.CloudUploadFileEntity;
import cn.norvavio.pdf.cloud.upload.callback.S3UploadCallback;
import cn.norvavio.pdf.cloud.upload.callback.SimpleUploadListener;
import cn.norvavio.pdf.cloud.upload.task.S3UploadTask;
import cn.norvavio.pdf.share.ShareConfig;

import java.io.File;

/**
 * Uploads one file into a group of the signed-in user's own cloud (the S3-style upload of
 * S3UploadTask) and reports to a CloudUploadCallback. After cancel() nothing more is reported.
 */
public class CloudUploader {
    private final String userId;
    private final long groupId;
    private final long parentId;
    private final File file;
    private final String fileName;
    private final CloudUploadCallback callback;
    private volatile boolean cancelled;

    public CloudUploader(String userId, long groupId, long parentId, File file, String fileName,
            CloudUploadCallback callback) {
        this.userId = userId;
        this.groupId = groupId;
        this.parentId = parentId;
        this.file = file;
        this.fileName = fileName;
        this.callback = callback;
    }

    public void start() {
        final String token = ShareConfig.getInstance().getAccessToken();
        // The session must still be the one of the user the upload was asked for.
        if (TextUtils.isEmpty(token) || !TextUtils.equals(userId, ShareConfig.getInstance().getUserId())) {
            callback.onLoginRequired();
            return;
        }
        callback.onUploadStarted();
        final S3UploadCallback uploadCallback = new S3UploadCallback(file.length(), new SimpleUploadListener() {
            @Override
            public void onUploadFailed(CloudUploadFileEntity entity, int notificationId) {
                if (!cancelled) {
                    callback.onError("upload failed");
                }
            }
        }) {
            @Override
            public void onSuccess() {
                if (!cancelled) {
                    callback.onSuccess(getResult());
                }
            }
        };
        BackgroundExecutor.execute(new S3UploadTask(token, groupId, parentId, file, fileName, uploadCallback));
    }

    public void cancel() {
        cancelled = true;
    }
}
