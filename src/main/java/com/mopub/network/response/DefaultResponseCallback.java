/*
 * Gives ResponseCallback an empty implementation to subclass; its event methods do nothing.
 */
package com.mopub.network.response;

import com.mopub.network.request.HttpRequest;

import java.io.IOException;

/**
 * Desc: [结果返回接口的默认实现]
 *
 */
public class DefaultResponseCallback<T> implements ResponseCallback<T> {
    @Override
    public void onSuccess(HttpRequest request, T result) {

    }

    @Override
    public void onFailure(HttpRequest request, int code, int errorSubcode, Exception e) {

    }

    @Override
    public void onCancel(HttpRequest request) {

    }

    @Override
    public int onRetryBackground(HttpRequest request, int code, int errorSubcode, Exception e) {
        // Always returns 0 rather than the incoming sub-code.
        return 0;
    }

    @Override
    public T onConvertBackground(HttpRequest request, IHttpResponse response) throws IOException {
        // Converts every response to null unless a subclass overrides this.
        return null;
    }

}
