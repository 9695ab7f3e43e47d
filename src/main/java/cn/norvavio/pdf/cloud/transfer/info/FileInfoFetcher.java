package cn.norvavio.pdf.cloud.transfer.info;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.cloud.model.CloudFileInfo;
import cn.norvavio.pdf.cloud.transfer.ResultCallback;
import cn.norvavio.pdf.share.http.CloudHttpClient;
import cn.norvavio.pdf.share.network.netUtils.CloudHttpResult;

/**
 * Looks up a shared cloud file by its id (the file's link).
 */
public final class FileInfoFetcher {
    static final String LINKS = "https://cloud-api.example/api/v5/links/";

    private FileInfoFetcher() {
    }

    public static void fetch(final String fileId, final ResultCallback<CloudFileInfo> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            CloudFileInfo info = null;
            String error = null;
            try {
                CloudHttpResult result = new CloudHttpResult(CloudHttpClient.get(LINKS + fileId + "/info", null));
                if (result.isOk()) {
                    info = CloudFileInfo.fromJson(result.getResult(), CloudFileInfo.class);
                } else {
                    error = result.getCode();
                }
            } catch (Exception e) {
                error = e.getMessage();
            }
            final CloudFileInfo found = info;
            final String message = error;
            main.post(() -> {
                if (found != null) {
                    callback.onFileInfo(found);
                } else {
                    callback.onConnectError(message);
                }
            });
        }, "file-info").start();
    }
}
