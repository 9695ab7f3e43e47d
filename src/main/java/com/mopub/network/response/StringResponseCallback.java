/*
 * Converts a response to its string form and leaves every event method empty.
 */
package com.mopub.network.response;

import com.mopub.network.request.HttpRequest;

import java.io.IOException;

public class StringResponseCallback implements ResponseCallback<String>{

    @Override
    public String onConvertBackground(HttpRequest request, IHttpResponse response) throws IOException {
        // Any IOException from string() propagates to the caller of onConvertBackground.
        return response.string();
    }

    @Override
    public void onSuccess(HttpRequest request, String result) {

    }

    @Override
    public void onFailure(HttpRequest request, int code, int errorSubcode, Exception e) {

    }

    @Override
    public void onCancel(HttpRequest request) {

    }

    @Override
    public int onRetryBackground(HttpRequest request, int code, int errorSubcode, Exception e) {
        // Returns the sub-code unchanged, e.g. 4 in gives 4 out.
        return errorSubcode;
    }


}
