package cn.norvavio.pdf.share.http.client.builder;

import cn.norvavio.pdf.share.http.request.HttpRequestBuilder;

import java.util.Map;

/**
 * The builder that get(), post() and newRequest() hand out; headers(map) keeps its type.
 */
public class HeaderRequestBuilder extends HttpRequestBuilder {
    public HeaderRequestBuilder(Integer method) {
        super(method);
    }

    @Override
    public HeaderRequestBuilder headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }
}
