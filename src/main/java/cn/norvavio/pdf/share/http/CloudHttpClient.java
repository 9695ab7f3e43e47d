package cn.norvavio.pdf.share.http;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import localserver.ServerRedirect;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain HTTP calls to the account and cloud servers, with the headers the caller built
 * (CloudHeaders).
 */
public final class CloudHttpClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static volatile OkHttpClient client;

    private CloudHttpClient() {
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (CloudHttpClient.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            // The servers are reached where the server setting points, never by their hosts.
                            .addInterceptor(new ServerRedirect()).dns(ServerRedirect.LOOPBACK_DNS)
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * A request builder for url with the given headers (none when null).
     */
    public static Request.Builder newRequestBuilder(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        return builder;
    }

    /**
     * POSTs a JSON body and returns the answer's body; throws on a transport error or a status
     * other than 2xx.
     */
    public static String post(String url, Map<String, String> headers, String body) throws IOException {
        Request request = newRequestBuilder(url, headers).post(RequestBody.create(body, JSON)).build();
        return execute(request);
    }

    public static String get(String url, Map<String, String> headers) throws IOException {
        return execute(newRequestBuilder(url, headers).get().build());
    }

    private static String execute(Request request) throws IOException {
        try (Response response = getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return response.body().string();
        }
    }
}
