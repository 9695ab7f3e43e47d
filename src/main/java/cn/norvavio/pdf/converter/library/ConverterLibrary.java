package cn.norvavio.pdf.converter.library;

import java.util.concurrent.TimeUnit;

import cn.norvavio.pdf.converter.library.core.ConverterConfig;
import okhttp3.OkHttpClient;

/**
 * The converter library's settings: the app's config and the conversion server. The server's
 * address is the setting "converter.server" (a system property), by default the conversion host.
 */
public final class ConverterLibrary {

    public static final String SERVER_SETTING = "converter.server";
    private static final String DEFAULT_SERVER = "https://convert-api.example/convert/";

    private static final ConverterLibrary INSTANCE = new ConverterLibrary();

    private ConverterConfig config;
    private OkHttpClient client;

    private ConverterLibrary() {
    }

    public static ConverterLibrary getInstance() {
        return INSTANCE;
    }

    public void init(ConverterConfig config) {
        this.config = config;
    }

    public ConverterConfig getConfig() {
        return config;
    }

    public String getServerUrl() {
        String url = System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }

    public synchronized OkHttpClient getHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
