package com.mopub.network.bridge;

import com.mopub.network.bean.DownloadTask;
import com.mopub.network.bean.RequestTask;
import com.mopub.network.bean.UploadTask;
import com.mopub.network.okhttp3.helper.InternalDownloadTask;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.request.UploadFileRequest;
import com.mopub.network.response.DownloadCallback;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.response.ResponseCallback;
import com.mopub.network.response.UploadCallback;

/**
 * Runs requests: synchronous ones on the caller's thread, the others on the layer's threads with
 * their task to cancel, pause or resume them.
 */
public interface IHttpManager
{
    IHttpResponse requestSync(HttpRequest request);

    RequestTask requestAsync(HttpRequest request, ResponseCallback callback);

    DownloadTask downloadFileAsync(DownloadFileRequest request, DownloadCallback callback);

    void resumeDownloadFileAsync(DownloadFileRequest request, DownloadTask task, InternalDownloadTask downloadTask);

    UploadTask uploadFileAsync(UploadFileRequest request, UploadCallback callback);

    /**
     * True while the task's call is in the pool of running calls under tag.
     */
    boolean isTaskRunning(String tag, RequestTask task);

    void cancelAll(String tag);
}
