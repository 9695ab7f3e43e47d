/*
 * Lists the events of a file download: begin, progress, pause, resume, repeat request, success,
 * error and cancel, each given the DownloadFileRequest. Through Retryable it also lets the
 * implementer adjust the sub-code while a retry is being decided.
 */
package com.mopub.network.response;

import com.mopub.network.request.DownloadFileRequest;

public interface DownloadCallback extends Retryable<DownloadFileRequest> {
    void onSuccess(DownloadFileRequest request, IDownloadResponse response,
                   String savePath, String md5);

    void onCancel(DownloadFileRequest request);

    void onError(DownloadFileRequest request, int code, int errorSubcode, Exception e);

    void onBegin(DownloadFileRequest request, long totalSize);

    void onProgressUpdate(DownloadFileRequest request, long progress, long total);

    void onPause(DownloadFileRequest request);

    void onResume(DownloadFileRequest request, long recordSize);

    void onRepeatRequest(DownloadFileRequest request, String url);

    @Override
    int onRetryBackground(DownloadFileRequest request, int code, int errorSubcode, Exception e);
}
