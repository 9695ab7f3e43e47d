/*
 * Uploads a file to the app's own cloud storage in three steps: request an upload slot, send the
 * bytes with S3FileUploader, then commit the upload with the file's MD5. Each step that yields
 * nothing usable ends the task with onFailure. Only a commit result that parses reaches onResult.
 */
package cn.norvavio.pdf.cloud.upload.task;

import android.text.TextUtils;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.FileUtil;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.cloud.model.CloudUploadResult;
import cn.norvavio.pdf.cloud.upload.callback.S3UploadCallback;
import cn.norvavio.pdf.cloud.util.CloudFileChecker;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.network.netUtils.CloudRequests;
import cn.norvavio.pdf.share.upload.s3.S2Info;
import cn.norvavio.pdf.share.upload.s3.S3FileUploader;
import cn.norvavio.base.util.FileHashUtil;

import okhttp3.Response;

import java.io.File;

public class S3UploadTask implements Runnable {
    private String token;
    private long groupId;
    private String fileName;
    private File file;
    private long parentId;
    private S3UploadCallback callback;

    public S3UploadTask(String token, long groupId, long parentId, File file, String fileName, S3UploadCallback callback) {
        this.token = token;
        this.groupId = groupId;
        this.parentId = parentId;
        this.file = file;
        this.callback = callback;
        this.fileName = fileName;
    }

    private void uploadToS3(String token, long wpsGroup, String fileName, File file,
                            long wpsParent, S3UploadCallback uploadCallback) {
        long start = System.currentTimeMillis();

        // Sends the name, size and PDF type to the server; an empty response ends the task.
        String uploadRequestResponse = CloudRequests.requestUploadInfo(token, wpsGroup, fileName, file,
                "s3", wpsParent, file.length(), "application/pdf");
        if (TextUtils.isEmpty(uploadRequestResponse)) {
            uploadCallback.onFailure();
            return;
        }
        if (!CloudFileChecker.isUploadable(file)) {
            uploadCallback.onFailure();
            return;
        }
        // The response JSON is parsed into S2Info, whose key links the later commit to the bytes
        // sent.
        S2Info s2Info = S2Info.getS2InfoFromJson(uploadRequestResponse);
        if (s2Info == null) {
            uploadCallback.onFailure();
            return;
        }

        S3FileUploader urlConnectionClient = new S3FileUploader();
        // A null or unsuccessful response counts as failure, and nothing is committed.
        Response response = urlConnectionClient.upload(s2Info, file, uploadCallback);

        if (response != null && response.isSuccessful()) {
            String kmoResultString;
            // The MD5 is computed only after a successful transfer and is sent with the commit. An
            // empty hash ends the task before committing.
            String md5Value = FileHashUtil.getMd5(file);
            if (TextUtils.isEmpty(md5Value)) {
                uploadCallback.onFailure();
                return;
            }
            kmoResultString = CloudRequests.commitUpload(token, wpsGroup,
                    s2Info.key, file.length(), fileName, "s3", md5Value,
                    "", -1, wpsParent);
            if (TextUtils.isEmpty(kmoResultString)) {
                uploadCallback.onFailure();
                return;
            }
            LogUtils.debug("click", "kmoResultString:  " + kmoResultString);
            CloudUploadResult cloudItem = CloudUploadResult.parse(kmoResultString);
            if (cloudItem != null) {
                uploadCallback.onResult(cloudItem);
            } else {
                uploadCallback.onFailure();
            }

            // Timing is logged whenever the transfer succeeded and the commit returned text, even
            // when parsing that text failed.
            long length = (System.currentTimeMillis() - start) / 1000;
            String size = FileUtil.formatFileSize(file.length());
            String time = String.format("%d;%s", length, size);
            Analytics.trackEvent("cloud", AppContext.getContext().getString(R.string.als_wps_cloud_upload_time_key), time);
        } else {
            uploadCallback.onFailure();
        }
    }

    @Override
    public void run() {
        uploadToS3(token, groupId, fileName, file, parentId, callback);
    }
}
