/*
 * Lists the events of a file upload: begin, progress, success with the response as a String, error
 * and cancel, each given the UploadFileRequest. Retryable adds sub-code adjustment while a retry
 * is being decided.
 */
package com.mopub.network.response;

import com.mopub.network.request.UploadFileRequest;

public interface UploadCallback extends Retryable<UploadFileRequest>{
    void onSuccess(UploadFileRequest request, String response);

    void onError(UploadFileRequest request, int code, int errorSubcode, Exception e);

    void onCancel(UploadFileRequest request);

    void onBegin(UploadFileRequest request, long totalSize);

    void onProgressUpdate(UploadFileRequest request, long progress, long total);

    @Override
    int onRetryBackground(UploadFileRequest request, int code, int errorSubcode, Exception e);
}
