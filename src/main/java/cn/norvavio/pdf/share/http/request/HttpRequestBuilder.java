package cn.norvavio.pdf.share.http.request;

import cn.norvavio.pdf.share.http.client.builder.HeaderRequestBuilder;

import com.mopub.network.annotation.RequestMethod;
import com.mopub.network.request.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import http.RequestCall;

/**
 * Builds a RequestCall: get() and post() fix the method; newRequest() POSTs when a body is set,
 * else GETs. Parameters go into the query of a GET and form the body of a POST without content.
 */
public class HttpRequestBuilder {
    public static final String MEDIA_TYPE_JSON = "application/json; charset=utf-8";

    protected String url;
    protected Integer method;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected String content;
    protected String mediaType = MEDIA_TYPE_JSON;

    protected HttpRequestBuilder(Integer method) {
        this.method = method;
    }

    public static HeaderRequestBuilder get() {
        return new HeaderRequestBuilder(RequestMethod.GET);
    }

    public static HeaderRequestBuilder post() {
        return new HeaderRequestBuilder(RequestMethod.POST);
    }

    public static HeaderRequestBuilder newRequest() {
        return new HeaderRequestBuilder(null);
    }

    public HttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequestBuilder addParam(String key, Object value) {
        params.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public HttpRequestBuilder addHeader(String key, Object value) {
        headers.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public HttpRequestBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public HttpRequestBuilder mediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public HttpRequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public HttpRequestBuilder body(String body) {
        return content(body);
    }

    public RequestCall build() {
        int m = method != null ? method : (content != null ? RequestMethod.POST : RequestMethod.GET);
        HttpRequest request = new HttpRequest(url, m);
        request.setParams(params);
        request.setHeaders(headers);
        if (content != null) {
            request.setBody(content, mediaType);
        }
        return new RequestCall(request);
    }
}
