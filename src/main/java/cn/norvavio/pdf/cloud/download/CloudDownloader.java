package cn.norvavio.pdf.cloud.download;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import cn.norvavio.pdf.cloud.manager.CloudFileManager;
import cn.norvavio.pdf.cloud.model.CloudItem;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveClientHolder;
import cn.norvavio.pdf.share.util.MainHandler;

/**
 * Downloads a Google Drive document of the signed-in account to path (through "path.download"
 * while it runs); the listener hears progress and the result on the main thread.
 */
public final class CloudDownloader {
    private static final CloudDownloader INSTANCE = new CloudDownloader();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private CloudDownloader() {
    }

    public static CloudDownloader getInstance() {
        return INSTANCE;
    }

    public void download(final String path, final CloudItem item, final String dir, final DownloadListener listener) {
        Future<?> future = executor.submit(() -> {
            File target = new File(path);
            File part = new File(path + ".download");
            try {
                Drive drive = GoogleDriveClientHolder.getInstance().getDrive();
                if (drive == null) {
                    throw new IOException("no Google Drive account");
                }
                new File(dir).mkdirs();
                try (OutputStream out = new FilterOutputStream(new FileOutputStream(part)) {
                    private long count;

                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        out.write(b, off, len);
                        count += len;
                        final long done = count;
                        MainHandler.getInstance().post(() -> listener.onProgress(done));
                    }
                }) {
                    drive.files().get(item.getCloudItemId()).executeMediaAndDownloadTo(out);
                }
                if (Thread.currentThread().isInterrupted() || !part.renameTo(target)) {
                    throw new IOException("download of " + item.getFileName() + " stopped");
                }
                MainHandler.getInstance().post(() -> listener.onSuccess(target));
            } catch (IOException | RuntimeException e) {
                part.delete();
                MainHandler.getInstance().post(() -> listener.onError(e));
            } finally {
                CloudFileManager.getInstance().finished(path);
            }
        });
        CloudFileManager.getInstance().add(path, future);
    }
}
