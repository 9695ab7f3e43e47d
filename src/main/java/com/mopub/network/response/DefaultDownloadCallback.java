/*
 * Gives DownloadCallback a do-nothing implementation, so a subclass overrides only the events it
 * cares about. Every event method has an empty body.
 */
package com.mopub.network.response;

import com.mopub.network.request.DownloadFileRequest;

/**
 * Desc: [文件下载回调的默认实现]
 *
 */
public class DefaultDownloadCallback implements DownloadCallback {
    @Override
    public void onSuccess(DownloadFileRequest request, IDownloadResponse response,
                          String savePath, String md5) {
    }

    @Override
    public void onError(DownloadFileRequest request, int code,
                        int errorSubcode, Exception e) {

    }

    @Override
    public void onCancel(DownloadFileRequest request) {

    }

    @Override
    public void onBegin(DownloadFileRequest request, long totalSize) {

    }

    @Override
    public void onProgressUpdate(DownloadFileRequest request, long progress, long total) {

    }

    @Override
    public void onPause(DownloadFileRequest request) {

    }

    @Override
    public void onResume(DownloadFileRequest request, long recordSize) {

    }

    @Override
    public void onRepeatRequest(DownloadFileRequest request, String url) {

    }


    @Override
    public int onRetryBackground(DownloadFileRequest request, int code, int errorSubcode,
                                 Exception e) {
        // Hands the incoming sub-code back unchanged, e.g. 3 in gives 3 out.
        // DefaultResponseCallback and DefaultUploadCallback return 0 instead.
        return errorSubcode;
    }

}
