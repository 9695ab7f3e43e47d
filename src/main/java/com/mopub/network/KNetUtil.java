package com.mopub.network;

import com.mopub.network.annotation.ContentType;
import com.mopub.network.annotation.RequestMethod;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.DownloadTask;
import com.mopub.network.bean.RequestTask;
import com.mopub.network.bean.UploadTask;
import com.mopub.network.bridge.IHttpManager;
import com.mopub.network.okhttp3.OkHttpManager;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.request.UploadFileRequest;
import com.mopub.network.response.DownloadCallback;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.response.ResponseCallback;
import com.mopub.network.response.UploadCallback;

import java.io.File;
import java.util.Map;

/**
 * The entry of the network layer. Synchronous calls return an IHttpResponse (never null; a failure
 * is in its result code and exception) and must run off the UI thread. Asynchronous calls return
 * the task that cancels them (downloads also pause and resume) and report to their callback, on
 * the UI thread when the ConnectionConfig asks for it.
 */
public final class KNetUtil
{
    private KNetUtil()
    {
    }

    public static IHttpManager getHttpManager()
    {
        return OkHttpManager.getInstance();
    }

    private static HttpRequest request(String url, int method, Map<String, String> params,
                                       Map<String, String> headers, ConnectionConfig config)
    {
        HttpRequest request = new HttpRequest(url, method);
        request.setParams(params);
        request.setHeaders(headers);
        request.setConnectionConfig(config);
        return request;
    }

    public static IHttpResponse getSync(String url, Map<String, String> params, Map<String, String> headers)
    {
        return getSync(url, params, headers, null);
    }

    public static IHttpResponse getSync(String url, Map<String, String> params, Map<String, String> headers,
                                        ConnectionConfig config)
    {
        return requestSync(request(url, RequestMethod.GET, params, headers, config));
    }

    /**
     * POSTs the parameters as a form.
     */
    public static IHttpResponse postSync(String url, Map<String, String> params, Map<String, String> headers)
    {
        return requestSync(request(url, RequestMethod.POST, params, headers, null));
    }

    /**
     * POSTs body as it is, with its content type (ContentType.JSON when null).
     */
    public static IHttpResponse postSync(String url, String body, String contentType, Map<String, String> headers)
    {
        HttpRequest request = request(url, RequestMethod.POST, null, headers, null);
        request.setBody(body, contentType != null ? contentType : ContentType.JSON);
        return requestSync(request);
    }

    public static IHttpResponse requestSync(HttpRequest request)
    {
        return getHttpManager().requestSync(request);
    }

    public static RequestTask getAsync(String url, Map<String, String> params, Map<String, String> headers,
                                       ResponseCallback callback)
    {
        return requestAsync(request(url, RequestMethod.GET, params, headers, null), callback);
    }

    public static RequestTask postAsync(String url, Map<String, String> params, Map<String, String> headers,
                                        ResponseCallback callback)
    {
        return requestAsync(request(url, RequestMethod.POST, params, headers, null), callback);
    }

    public static RequestTask postAsync(String url, String body, String contentType, Map<String, String> headers,
                                        ResponseCallback callback)
    {
        HttpRequest request = request(url, RequestMethod.POST, null, headers, null);
        request.setBody(body, contentType != null ? contentType : ContentType.JSON);
        return requestAsync(request, callback);
    }

    public static RequestTask requestAsync(HttpRequest request, ResponseCallback callback)
    {
        return getHttpManager().requestAsync(request, callback);
    }

    public static DownloadTask downloadFileAsync(String url, String savePath, DownloadCallback callback)
    {
        return downloadFileAsync(new DownloadFileRequest(url, savePath), callback);
    }

    public static DownloadTask downloadFileAsync(DownloadFileRequest request, DownloadCallback callback)
    {
        return getHttpManager().downloadFileAsync(request, callback);
    }

    public static UploadTask uploadFileAsync(String url, File file, Map<String, String> params,
                                             Map<String, String> headers, UploadCallback callback)
    {
        UploadFileRequest request = new UploadFileRequest(url, file);
        request.setParams(params);
        request.setHeaders(headers);
        return uploadFileAsync(request, callback);
    }

    public static UploadTask uploadFileAsync(UploadFileRequest request, UploadCallback callback)
    {
        return getHttpManager().uploadFileAsync(request, callback);
    }

    /**
     * Cancels every running task under tag (a request's tag, by default its url).
     */
    public static void cancel(String tag)
    {
        getHttpManager().cancelAll(tag);
    }
}
