package cn.norvavio.pdf.share.http.client.callback;

import android.util.Log;

import cn.norvavio.pdf.share.http.request.callback.parser.ResponseParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import http.RequestCall;
import okhttp3.Call;

/**
 * The result of a RequestCall, parsed into T (the type argument of the subclass) by the parser.
 * The callers override one of several names for each outcome; the defaults pass each on to the
 * next name, so one override of any of them is called once:
 * success onResponse → onSuccess; HTTP error onError(Call, code) → onResponseError(Call, code),
 * and onResponseError(RequestCall, code); failure (transport or parse) onException → onError(Call,
 * Exception), and onFailure(RequestCall, Exception). The callbacks run on the thread of the call
 * (okhttp's for enqueue).
 */
public abstract class JsonCallback<T> {
    private static final String TAG = "JsonCallback";

    protected final ResponseParser parser;
    private final Type type;

    public JsonCallback(ResponseParser parser) {
        this.parser = parser;
        Type superType = getClass().getGenericSuperclass();
        type = superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0] : String.class;
    }

    public Type getType() {
        return type;
    }

    public void onSuccess(T response) {
    }

    public void onResponse(T response) {
        onSuccess(response);
    }

    public void onResponseError(Call call, int code) {
    }

    public void onError(Call call, int code) {
        onResponseError(call, code);
    }

    public void onResponseError(RequestCall call, int code) {
    }

    public void onError(Call call, Exception exception) {
        Log.w(TAG, "request failed: " + exception);
    }

    public void onException(Call call, Exception exception) {
        onError(call, exception);
    }

    public void onFailure(RequestCall call, Exception exception) {
    }

    /**
     * A response arrived: 2xx is parsed and delivered, another status is an HTTP error.
     */
    public void deliverResponse(RequestCall requestCall, Call call, int code, String body) {
        if (code < 200 || code >= 300) {
            onError(call, code);
            onResponseError(requestCall, code);
            return;
        }
        T result;
        try {
            result = parser.parse(body, type);
        } catch (Exception e) {
            deliverFailure(requestCall, call, e);
            return;
        }
        onResponse(result);
    }

    public void deliverFailure(RequestCall requestCall, Call call, Exception exception) {
        onException(call, exception);
        onFailure(requestCall, exception);
    }
}
