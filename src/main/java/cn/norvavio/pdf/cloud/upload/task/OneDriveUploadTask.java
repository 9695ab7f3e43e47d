/*
 * Uploads a file to a OneDrive folder in one PUT of its full contents; progress and the result go
 * through the SDK callback. The whole file is read into memory first, and the request is told to
 * fail rather than replace an item that already has the name.
 */
package cn.norvavio.pdf.cloud.upload.task;

import cn.norvavio.pdf.cloud.upload.callback.OneDriveUploadCallback;
import cn.norvavio.pdf.share.util.FileIoUtil;

import com.onedrive.sdk.concurrency.IProgressCallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.Item;
import com.onedrive.sdk.extensions.OneDriveClient;
import com.onedrive.sdk.options.QueryOption;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;

public class OneDriveUploadTask implements Runnable {
    private File file;
    private OneDriveClient client;
    private String parentId;
    private String fileName;
    private OneDriveUploadCallback callback;

    public OneDriveUploadTask(String parentId, OneDriveClient client, File file, String fileName, OneDriveUploadCallback callback) {
        this.file = file;
        this.parentId = parentId;
        this.client = client;
        this.callback = callback;
        this.fileName = fileName;
    }

    private void uploadToOneDrive(String oneDriveId, OneDriveClient mClient, File file, String fileName, IProgressCallback<Item> callback) {
        QueryOption option = new QueryOption("@name.conflictBehavior", "fail");
        try {
            // The entire file is held in one byte array, so memory use grows with the file's size.
            byte[] buffer = FileIoUtil.readBytes(file);
            // URL-encode the name, with spaces as %20 instead of +
            String child = URLEncoder.encode(fileName, "utf-8").replaceAll("\\+", "%20");
            // Encoding example: my file+1.pdf becomes my+file%2B1.pdf and then my%20file%2B1.pdf,
            // since a literal plus is already %2B. The item is addressed as the named child's
            // content under the parent id.
            mClient.getDrive().getItems(oneDriveId)
                    .getChildren().byId(child)
                    .getContent()
                    .buildRequest(Collections.singletonList(option))
                    .put(buffer, callback);
        } catch (IOException e) {
            // Read and encoding errors are reported to the callback as a failure.
            e.printStackTrace();
            callback.failure(new ClientException("Could not read file for upload", e));
        }
    }

    @Override
    public void run() {
        uploadToOneDrive(parentId, client, file, fileName, callback);
    }
}
