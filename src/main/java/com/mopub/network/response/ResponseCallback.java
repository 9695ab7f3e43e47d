package com.mopub.network.response;

import com.mopub.network.request.HttpRequest;

import java.io.IOException;

/**
 * Desc: [结果输出的回调]
 *
 */
public interface ResponseCallback<T> extends Retryable<HttpRequest> {

    /**
     * Receives the value that onConvertBackground produced.
     */
    void onSuccess(HttpRequest baseRequest, T result);

    void onFailure(HttpRequest baseRequest, int code, int errorSubcode, Exception e);

    void onCancel(HttpRequest baseRequest);

    /**
     * @param baseRequest  请求对象
     * @param code         请求结果码
     * @param errorSubcode 副结果码
     * @param e            请求抛出的异常
     * @return 修正后的副结果码
     */
    @Override
    int onRetryBackground(HttpRequest baseRequest, int code, int errorSubcode, Exception e);

    /**
     * Converts the raw response into T and may throw IOException. ResponseCallbackWrapper calls it
     * directly rather than posting it to the UI thread.
     */
    T onConvertBackground(HttpRequest baseRequest, IHttpResponse httpResponse) throws IOException;

}
