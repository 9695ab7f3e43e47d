package cn.norvavio.pdf.share.appinfo;

import java.io.IOException;
import java.util.HashMap;

/**
 * What the shared modules need to know of the app that hosts them; the app sets its
 * implementation through AppProviders at start.
 */
public abstract class AppInfo {

    public abstract String getVersionName();

    public abstract String getIdentifier();

    public abstract String getChannel();

    public abstract String getConfigValue();

    public abstract <T> T fromJson(String json, Class<T> cls);

    public abstract <T> T readObject(String json, Class<T> cls);

    public abstract <T> void writeObject(T t, String key);

    /**
     * A synchronous GET; callers stay off the UI thread.
     */
    public abstract String httpGet(String url, HashMap<String, String> params) throws IOException;
}
