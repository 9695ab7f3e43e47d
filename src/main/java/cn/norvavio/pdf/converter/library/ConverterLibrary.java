package cn.norvavio.pdf.converter.library;

import java.util.concurrent.TimeUnit;

import cn.norvavio.pdf.converter.library.core.ConverterConfig;
import com.mopub.network.okhttp3.OkHttpManager;
import okhttp3.OkHttpClient;

/**
 * The converter library's settings: the app's config and the conversion server. Its requests go
 * through the app's HTTP client (which routes the app's hosts by the app.server setting).
 */
public final class ConverterLibrary {

    private static final String SERVER = "https://convert-api.example/convert/";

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
        return SERVER;
    }

    public synchronized OkHttpClient getHttpClient() {
        if (client == null) {
            client = OkHttpManager.getInstance().getClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
