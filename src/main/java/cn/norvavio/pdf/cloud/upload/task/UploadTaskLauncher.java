/*
 * Starts each kind of cloud upload on BackgroundExecutor through one static entry point per
 * provider. Every entry point first attaches a CloudUploadFileEntity with the file's absolute path
 * and display name to the callback, then submits the matching task. The entity is therefore in
 * place before the task can run.
 */
package cn.norvavio.pdf.cloud.upload.task;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.cloud.model.CloudUploadFileEntity;
import cn.norvavio.pdf.cloud.upload.callback.DropboxUploadCallback;
import cn.norvavio.pdf.cloud.upload.callback.GoogleDriveUploadCallback;
import cn.norvavio.pdf.cloud.upload.callback.OneDriveUploadCallback;
import cn.norvavio.pdf.cloud.upload.callback.S3UploadCallback;
import cn.norvavio.pdf.cloud.upload.callback.UploadCallback;

import com.dropbox.core.v2.DbxClientV2;
import com.google.api.services.drive.Drive;
import com.onedrive.sdk.extensions.OneDriveClient;

import java.io.File;

public class UploadTaskLauncher {

    public static void startS3Upload(File file, long wpsGroup, long wpsParent, String token, String fileName, S3UploadCallback callback) {
        notifyQueued(callback,file.getAbsolutePath(), fileName);
        // The arguments are passed in the task constructor's order: token, group, parent, file,
        // name.
        BackgroundExecutor.execute(new S3UploadTask(token, wpsGroup, wpsParent, file, fileName, callback));
    }

    public static void startOneDriveUpload(String oneDriveId, OneDriveClient mClient, File file, String fileName, OneDriveUploadCallback callback) {
        notifyQueued(callback,file.getAbsolutePath(), fileName);
        BackgroundExecutor.execute(new OneDriveUploadTask(oneDriveId, mClient, file, fileName, callback));
    }

    public static void startGoogleDriveUpload(File file, Drive drive, String googleDriveId, String fileName, GoogleDriveUploadCallback callback) {
        notifyQueued(callback,file.getAbsolutePath(), fileName);
        BackgroundExecutor.execute(new GoogleDriveUploadTask(file, drive, googleDriveId, fileName, callback));
    }

    public static void startDropboxUpload(DbxClientV2 client, String parentPath, File file, String fileName, DropboxUploadCallback callback) {
        notifyQueued(callback,file.getAbsolutePath(), fileName);
        BackgroundExecutor.execute(new DropboxUploadTask(client, parentPath, file, fileName, callback));
    }

    /**
     * A null callback is tolerated: no entity is attached, and the task is still submitted.
     * filePath holds the absolute path, while fileName is the caller's display name, which can
     * differ from the file's own name.
     */
    private static void notifyQueued(UploadCallback callback, String localPath, String fileName) {
        if (null == callback) {
            return;
        }
        CloudUploadFileEntity info = new CloudUploadFileEntity();
        info.filePath = localPath;
        info.fileName = fileName;
        callback.setUploadEntity(info);
    }
}
