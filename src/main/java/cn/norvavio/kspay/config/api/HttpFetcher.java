package cn.norvavio.kspay.config.api;

import java.io.IOException;
import java.util.HashMap;

public abstract class HttpFetcher {
    /**
     * headers may be null; GrsNetCore always passes null.
     */
    public abstract String fetch(String url, HashMap<String, String> headers) throws IOException;
}
