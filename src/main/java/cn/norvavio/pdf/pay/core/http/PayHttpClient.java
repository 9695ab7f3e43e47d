package cn.norvavio.pdf.pay.core.http;

import com.mopub.network.KNetUtil;
import com.mopub.network.response.IHttpResponse;

import java.io.IOException;

/**
 * Blocking JSON posts of the billing flow, through the app's network layer.
 */
public final class PayHttpClient {
    private PayHttpClient() {
    }

    /**
     * @return the response body
     * @throws IOException when the request fails or the server answers with an error status
     */
    public static String post(String url, String json) throws IOException {
        IHttpResponse response = KNetUtil.postSync(url, json, null, null);
        try {
            if (!response.isSuccess()) {
                Exception e = response.getException();
                throw e instanceof IOException ? (IOException) e
                        : new IOException("post failed: " + response.getNetCode(), e);
            }
            return response.string();
        } finally {
            response.close();
        }
    }
}
