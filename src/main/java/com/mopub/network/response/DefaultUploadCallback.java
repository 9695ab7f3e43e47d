/*
 * Gives UploadCallback an empty implementation, so a subclass overrides only the upload events it
 * needs. Begin, progress, success, error and cancel all do nothing.
 */
package com.mopub.network.response;

import com.mopub.network.request.UploadFileRequest;

/**
 * Desc: [文件上传的默认回调实现]
 *
 */
public class DefaultUploadCallback implements UploadCallback {

    @Override
    public void onSuccess(UploadFileRequest request, String response) {

    }

    @Override
    public void onError(UploadFileRequest request, int code, int errorSubcode, Exception e) {


    }

    @Override
    public void onCancel(UploadFileRequest request) {

    }

    @Override
    public void onBegin(UploadFileRequest request, long totalSize) {


    }

    @Override
    public void onProgressUpdate(UploadFileRequest request, long progress, long total) {


    }

    @Override
    public int onRetryBackground(UploadFileRequest request, int code, int errorSubcode, Exception e) {
        // Replaces any incoming sub-code with 0, e.g. 5 in gives 0 out.
        return 0;
    }

}
