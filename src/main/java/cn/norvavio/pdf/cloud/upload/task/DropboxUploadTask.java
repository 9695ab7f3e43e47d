/*
 * Uploads one file to Dropbox on a background thread and reports the outcome through a
 * DropboxUploadCallback. The file stream is wrapped in a ProgressInputStream together with the
 * callback and uploaded in one request that overwrites any file at the same path. A successful
 * upload also records its duration and size to analytics.
 */
package cn.norvavio.pdf.cloud.upload.task;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.FileUtil;
import cn.norvavio.pdf.cloud.upload.callback.DropboxUploadCallback;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.util.ProgressInputStream;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class DropboxUploadTask implements Runnable {
    private DbxClientV2 client;
    private DropboxUploadCallback callback;
    private File file;
    private String parentPath;
    private String fileName;
    private Exception error;

    public DropboxUploadTask(DbxClientV2 client, String parentPath, File file, String fileName, DropboxUploadCallback callback) {
        this.client = client;
        this.file = file;
        this.callback = callback;
        this.parentPath = parentPath;
        this.fileName = fileName;
    }

    /**
     * Any exception from opening the file, uploading or the SDK is caught and turned into
     * onFailure, so run never throws. A null callback lets the upload run with no reports.
     */
    private void uploadFile(final String parentPath, final File file, final DbxClientV2 client, final String fileName, final DropboxUploadCallback callback) {
        InputStream inputStream = null;
        InputStream progressStream = null;

        try {
            long start = System.currentTimeMillis();

            inputStream = new FileInputStream(file);
            progressStream = new ProgressInputStream(inputStream, callback);

            // The path is parentPath, a slash and the name: /Docs with a.pdf gives /Docs/a.pdf,
            // and an empty parent gives /a.pdf. OVERWRITE replaces any existing file there.
            FileMetadata metadata = client.files().uploadBuilder(parentPath + "/" + fileName)
                    .withMode(WriteMode.OVERWRITE)
                    .uploadAndFinish(progressStream);

            if (null != callback) {
                if (metadata != null) {
                    callback.onSuccess();
                    // Integer division truncates the seconds, so 12900 ms logs 12. The event value
                    // is the seconds and the formatted size joined by a semicolon.
                    long length = (System.currentTimeMillis() - start) / 1000;
                    String size = FileUtil.formatFileSize(file.length());
                    String time = String.format("%d;%s", length, size);
                    Analytics.trackEvent("cloud", AppContext.getContext().getString(R.string.als_wps_cloud_upload_time_key), time);
                } else {
                    if (error != null) {
                        callback.onFailure();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        } catch (Exception e) {
            error = e;
            if (callback != null)
                callback.onFailure();
        } finally {
            // Both streams are closed, the wrapper first, and errors while closing are ignored.
            if (progressStream != null) {
                try {
                    progressStream.close();
                } catch (Exception ignore) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    @Override
    public void run() {
        uploadFile(parentPath, file, client, fileName, callback);
    }
}
