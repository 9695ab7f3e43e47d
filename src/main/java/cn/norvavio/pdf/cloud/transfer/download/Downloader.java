package cn.norvavio.pdf.cloud.transfer.download;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.pdf.share.http.CloudHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads a shared cloud file (by its id) to path: the bytes go to path + ".download", which
 * becomes path once complete.
 */
public final class Downloader {
    static final String LINKS = "https://cloud-api.example/api/v5/links/";

    private Downloader() {
    }

    public static DownloadTask download(final String fileId, final String path, final DownloadListener listener) {
        final DownloadTask task = new DownloadTask();
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onDownloadStart);
        new Thread(() -> run(task, fileId, path, listener, main), "cloud-download").start();
        return task;
    }

    private static void run(DownloadTask task, String fileId, String path, DownloadListener listener, Handler main) {
        File target = new File(path);
        File temp = new File(path + ".download");
        Call call = CloudHttpClient.getClient().newCall(
                CloudHttpClient.newRequestBuilder(LINKS + fileId + "/download", null).build());
        task.setCall(call);
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            main.post(() -> {
                if (task.isCancelled()) {
                    listener.onDownloadCancel();
                } else {
                    listener.onConnectError(e.getMessage());
                }
            });
            return;
        }
        try (Response r = response) {
            if (!r.isSuccessful() || r.body() == null) {
                final int code = r.code();
                main.post(() -> listener.onDownloadError("HTTP " + code));
                return;
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            final long total = r.body().contentLength();
            long done = 0;
            try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    final long now = done;
                    if (total > 0) {
                        main.post(() -> listener.onProgress((float) now / total, total));
                    }
                }
            }
            if (total > 0 && done < total) {
                throw new IOException("incomplete: " + done + "/" + total);
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp);
            }
            main.post(() -> {
                listener.onDownloadFinish();
                listener.onDownloadSuccess(target.getPath());
            });
        } catch (IOException e) {
            temp.delete();
            main.post(() -> {
                if (task.isCancelled()) {
                    listener.onDownloadCancel();
                } else {
                    listener.onDownloadError(e.getMessage());
                }
            });
        }
    }
}
