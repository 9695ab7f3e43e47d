package cn.norvavio.pdf.pay.filter;

import cn.norvavio.kspay.config.api.HttpFetcher;

import com.mopub.network.KNetUtil;
import com.mopub.network.response.IHttpResponse;

import java.io.IOException;
import java.util.HashMap;

/**
 * Fetches the kspay service config (GRS) through the app's network layer.
 */
public class KsPayHttpManager extends HttpFetcher {
    @Override
    public String fetch(String url, HashMap<String, String> headers) throws IOException {
        IHttpResponse response = KNetUtil.getSync(url, null, headers);
        try {
            if (!response.isSuccess()) {
                throw new IOException("fetch failed: " + response.getNetCode() + " " + url);
            }
            return response.string();
        } finally {
            response.close();
        }
    }
}
