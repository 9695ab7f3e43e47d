package cn.norvavio.pdf.share.network.netUtils;

import android.text.TextUtils;

import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.share.http.CloudHttpClient;

import org.json.JSONObject;

import java.io.File;

/**
 * Calls of the app's own cloud (groups, upload request, upload commit). Each returns the server's
 * "ok" answer as JSON, or "" when the call failed or the server said no.
 */
public final class CloudRequests {
    private static final String TAG = "CloudRequests";
    public static final String CLOUD_SERVER = "https://cloud-api.example";

    private CloudRequests() {
    }

    /**
     * The user's groups: {"groups":[{"id","name",...}]} ("My Cloud" takes uploads).
     */
    public static String requestGroups(String token) {
        String url = CLOUD_SERVER + "/api/v5/groups";
        try {
            return okOrEmpty(CloudHttpClient.get(url, CloudHeaders.buildSessionHeaders(token)));
        } catch (Exception e) {
            LogUtils.d(TAG, "groups: " + e.getMessage());
            return "";
        }
    }

    /**
     * Asks where the bytes of a new file go: {"key","url","content_type"}.
     */
    public static String requestUploadInfo(String token, long groupId, String fileName, File file, String store,
            long parentId, long size, String mimeType) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupid", groupId);
            body.put("parentid", parentId);
            body.put("name", fileName);
            body.put("size", size);
            body.put("store", store);
            body.put("mime", mimeType);
            return post("/api/v5/files/upload/request", token, body);
        } catch (Exception e) {
            LogUtils.d(TAG, "upload request: " + e.getMessage());
            return "";
        }
    }

    /**
     * Makes the stored bytes (key) a file of the group, checked against their MD5;
     * replaceFileId ("" for none) names a file the upload replaces, version its version (-1: any).
     */
    public static String commitUpload(String token, long groupId, String key, long size, String fileName,
            String store, String md5, String replaceFileId, int version, long parentId) {
        try {
            JSONObject body = new JSONObject();
            body.put("groupid", groupId);
            body.put("parentid", parentId);
            body.put("key", key);
            body.put("size", size);
            body.put("name", fileName);
            body.put("store", store);
            body.put("md5", md5);
            body.put("fileid", replaceFileId);
            body.put("version", version);
            return post("/api/v5/files/upload/commit", token, body);
        } catch (Exception e) {
            LogUtils.d(TAG, "commit: " + e.getMessage());
            return "";
        }
    }

    private static String post(String path, String token, JSONObject body) throws Exception {
        String url = CLOUD_SERVER + path;
        java.util.Map<String, String> headers = CloudHeaders.build(url, body.toString());
        headers.putAll(CloudHeaders.buildSessionHeaders(token));
        return okOrEmpty(CloudHttpClient.post(url, headers, body.toString()));
    }

    private static String okOrEmpty(String answer) {
        return !TextUtils.isEmpty(answer) && new CloudHttpResult(answer).isOk() ? answer : "";
    }
}
