package cn.norvavio.pdf.share.data;

import android.text.TextUtils;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.manager.ChannelHelper;

import com.google.gson.Gson;
import com.mopub.network.KNetUtil;
import com.mopub.network.response.IHttpResponse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Data access of the shop window: the session and client values its requests carry, blocking
 * GETs through the app's network layer, and JSON cache files in the app's cache folder.
 */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    private final Gson gson = new Gson();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    private DataManager() {
    }

    public String getWpsSid() {
        String sid = ShareConfig.getInstance().getSessionId();
        return sid != null ? sid : "";
    }

    public String getVersion() {
        return AppContext.getVersionName();
    }

    public String getChannel() {
        return ChannelHelper.getChannel("Unknown");
    }

    /**
     * The app's cache folder, ending with a separator so that file names can be appended.
     */
    public String getCacheDir() {
        return AppContext.getContext2().getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * Blocking GET; call it off the main thread.
     *
     * @return the body of a successful answer
     * @throws IOException when the request fails or the server answers with an error status
     */
    public String httpGet(String url, Map<String, String> headers) throws IOException {
        IHttpResponse response = KNetUtil.getSync(url, null, headers);
        try {
            if (!response.isSuccess()) {
                throw new IOException("GET failed: " + response.getNetCode() + " " + url);
            }
            return response.string();
        } finally {
            response.close();
        }
    }

    /**
     * @return null for empty or malformed JSON
     */
    public <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * @return the object stored in the file, or null when there is none or it cannot be read
     */
    public <T> T readCache(String path, Class<T> cls) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), cls);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the file with the object's JSON; a failed write leaves no partial file.
     */
    public void writeCache(Object data, String path) {
        File file = new File(path);
        File temp = new File(path + ".tmp");
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            Files.write(temp.toPath(), gson.toJson(data).getBytes(StandardCharsets.UTF_8));
            if (!temp.renameTo(file)) {
                Files.copy(temp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                temp.delete();
            }
        } catch (IOException e) {
            temp.delete();
        }
    }
}
