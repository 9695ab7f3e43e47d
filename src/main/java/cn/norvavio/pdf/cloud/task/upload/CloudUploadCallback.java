package cn.norvavio.pdf.cloud.task.upload;

import cn.norvavio.pdf.cloud.model.CloudUploadResult;

/**
 * What a CloudUploader tells: started, done (with the file's share link), failed, cancelled, or
 * that the user must sign in first. Called on the uploader's thread.
 */
public interface CloudUploadCallback {
    void onUploadStarted();

    void onSuccess(CloudUploadResult result);

    void onError(String errorMessage);

    void onCancelled();

    void onLoginRequired();
}
