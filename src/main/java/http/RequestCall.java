package http;

import cn.norvavio.pdf.share.http.client.callback.JsonCallback;

import com.mopub.network.KNetUtil;
import com.mopub.network.okhttp3.OkHttpManager;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.response.IHttpResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request built by HttpRequestBuilder, run by the network layer (com.mopub.network): at once
 * for its body, or with a JsonCallback, synchronously (execute) or on okhttp's threads (enqueue).
 */
public class RequestCall {
    private final HttpRequest request;

    public RequestCall(HttpRequest request) {
        this.request = request;
    }

    public HttpRequest getRequest() {
        return request;
    }

    /**
     * The body of a successful response, or null.
     */
    public String execute() {
        IHttpResponse response = KNetUtil.requestSync(request);
        try {
            return response.isSuccess() ? response.stringSafe() : null;
        } finally {
            response.close();
        }
    }

    public String executeForString() {
        return execute();
    }

    public void execute(JsonCallback<?> callback) {
        Call call = OkHttpManager.getInstance().newCall(request);
        try (Response response = call.execute()) {
            deliver(call, response, callback);
        } catch (IOException e) {
            callback.deliverFailure(this, call, e);
        }
    }

    public void enqueue(final JsonCallback<?> callback) {
        OkHttpManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.deliverFailure(RequestCall.this, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    deliver(call, r, callback);
                } catch (IOException e) {
                    callback.deliverFailure(RequestCall.this, call, e);
                }
            }
        });
    }

    private void deliver(Call call, Response response, JsonCallback<?> callback) throws IOException {
        ResponseBody body = response.body();
        callback.deliverResponse(this, call, response.code(), body != null ? body.string() : "");
    }
}
