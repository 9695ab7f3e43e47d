/*
 * Wraps a ResponseCallback so the rest of the network code can call it without null checks, with
 * thread delivery decided in one place. onSuccess, onFailure and onCancel are posted to UIHandler
 * when the CallbackConfig asks for UI-thread delivery. Otherwise they run at once on the calling
 * thread. onConvertBackground and onRetryBackground always run synchronously on the calling
 * thread, because the caller needs their return values.
 */
package com.mopub.network.okhttp3.internal;

import com.mopub.network.okhttp3.CallbackConfig;
import com.mopub.network.okhttp3.thread.UIHandler;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.IHttpResponse;
import com.mopub.network.response.ResponseCallback;

import java.io.IOException;

public class ResponseCallbackWrapper implements ResponseCallback<Object> {

    /**
     * May be null; every method then returns early without touching callbackConfig.
     */
    protected ResponseCallback callback;
    /**
     * Only read when callback is non-null, and must then be non-null itself.
     */
    private CallbackConfig callbackConfig;

    public ResponseCallbackWrapper(ResponseCallback callback, CallbackConfig callbackConfig) {
        this.callback = callback;
        this.callbackConfig = callbackConfig;
    }

    @Override
    public void onCancel(final HttpRequest request) {
        if (callback == null) {
            return;
        }
        // When posted, the delegate runs later on the UI thread, after this method has returned.
        // It sees the final parameters captured by the Runnable.
        if (callbackConfig.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel(request);
                }
            });
        } else {
            callback.onCancel(request);
        }
    }

    @Override
    public Object onConvertBackground(HttpRequest request, IHttpResponse response) throws IOException {
        if(callback == null) {
            return null;
        }
        return callback.onConvertBackground(request, response);
    }

    @Override
    public void onFailure(final HttpRequest request, final int code, final int retryCount, final Exception exception) {
        if(callback == null) {
            return;
        }
        if(callbackConfig.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(request, code, retryCount, exception);
                }
            });
        } else {
            callback.onFailure(request, code, retryCount, exception);
        }
    }

    @Override
    public void onSuccess(final HttpRequest request, final Object result) {
        if(callback == null) {
            return;
        }
        if(callbackConfig.isDoCallbackOnUIThread()) {
            UIHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(request, result);
                }
            });
        } else {
            callback.onSuccess(request, result);
        }
    }

    @Override
    public int onRetryBackground(HttpRequest request, int code, int retryCount, Exception exception) {
        if(callback == null) {
            // With no delegate the incoming value is handed back unchanged, e.g. 2 in gives 2 out.
            return retryCount;
        }
        return callback.onRetryBackground(request, code, retryCount, exception);
    }
}
