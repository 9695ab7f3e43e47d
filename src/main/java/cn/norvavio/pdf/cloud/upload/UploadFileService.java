/*
 * Runs as a started Android service that turns each start intent into one or more cloud uploads of
 * a local PDF and reports how they end. onStartCommand reads the file path, display name and
 * destination extras. For every destination whose extra is set, it hands the file to
 * UploadTaskLauncher with a provider callback that wraps the single uploadListener. That listener
 * updates the notifications, shows a toast, sends app broadcasts and asks the service to stop.
 * saveAs, fileName and lastStartId are overwritten by each new command, so the listener sees the
 * values last written, not those of the upload that finished.
 */
package cn.norvavio.pdf.cloud.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.cloud.model.CloudUploadFileEntity;
import cn.norvavio.pdf.cloud.model.UploadProgressInfo;
import cn.norvavio.pdf.cloud.upload.callback.DropboxUploadCallback;
import cn.norvavio.pdf.cloud.upload.callback.GoogleDriveUploadCallback;
import cn.norvavio.pdf.cloud.upload.callback.OneDriveUploadCallback;
import cn.norvavio.pdf.cloud.upload.callback.S3UploadCallback;
import cn.norvavio.pdf.cloud.upload.callback.SimpleUploadListener;
import cn.norvavio.pdf.cloud.upload.callback.UploadListener;
import cn.norvavio.pdf.cloud.upload.task.UploadTaskLauncher;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.cloud.auth.DropboxClientHolder;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveClientHolder;
import cn.norvavio.pdf.share.cloud.auth.OneDriveClientHolder;
import cn.norvavio.pdf.share.notify.manager.NotificationHelper;
import cn.norvavio.pdf.share.util.BroadcastHelper;
import cn.norvavio.pdf.share.util.ToastUtils;

import com.dropbox.core.v2.DbxClientV2;
import com.google.api.services.drive.Drive;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.OneDriveClient;

import java.io.File;

public class UploadFileService extends Service {
    /**
     * Set from file_save_as_extra of the latest command. When true, the start of the save is
     * broadcast locally, and a failed upload renames the local file by appending .pdf.
     */
    private boolean saveAs;
    private String fileName;
    long fileSize;
    private File file;
    private int lastStartId;

    /**
     * Acts only when saveAs is set and the file still exists. The new name is the old name plus
     * .pdf in the same directory, so draft becomes draft.pdf and a.pdf becomes a.pdf.pdf.
     */
    private void renameToPdf(String filePath) {
        File file = new File(filePath);

        if (saveAs && file.exists()) {
            String name = file.getName();
            file.renameTo(new File(file.getParent(), name + ".pdf"));
        }
    }

    /**
     * Shared by every provider callback the service creates. Each end event informs the user and
     * calls stopSelf(lastStartId); progress only touches the notification.
     */
    private UploadListener uploadListener = new SimpleUploadListener() {

        @Override
        public void onUploadFailed(CloudUploadFileEntity cloudUploadFileEntity, int notificationId) {
            // The rename runs before the user-visible reports and reads the saveAs of the latest
            // command, not of the failed upload.
            renameToPdf(cloudUploadFileEntity.filePath);
            showUploadFailed(cloudUploadFileEntity.fileName, notificationId);
            ToastUtils.showToast(getApplicationContext(), getString(R.string.public_auth_upload_wps_cloud_file_fail));
            BroadcastHelper.sendBroadcast(AppContext.getContext(), "broadcast_action_cloud_upload_failed");
            // The first end event of any upload issues this stop request, even while uploads to
            // other destinations from the same command are still running.
            stopSelf(lastStartId);
        }

        @Override
        public void onUploadSuccess(CloudUploadFileEntity cloudUploadFileEntity, int notificationId) {
            Bundle bundle = new Bundle();
            bundle.putString("broadcast_action_cloud_upload_file", cloudUploadFileEntity.filePath);
            BroadcastHelper.sendBroadcastWithExtras(AppContext.getContext(), "broadcast_action_cloud_upload_success", bundle);
            showUploadSuccess(cloudUploadFileEntity.fileName, notificationId);
            ToastUtils.showToast(getApplicationContext(), getString(R.string.public_auth_upload_wps_cloud_file_success));
            stopSelf(lastStartId);
        }

        @Override
        public void onUploadProgress(CloudUploadFileEntity cloudUploadFileEntity, int notificationId, int uploadProgress) {
            // Progress must be on a 0 to 100 scale, because the notification bar's maximum is
            // fixed at 100.
            showUploadProgress(uploadProgress, notificationId);
        }

        @Override
        public void onUploadStart(UploadProgressInfo progress) {
        }
    };

    /**
     * Builds a complete, dismissable failure notification when none is showing for this id.
     * Otherwise it only changes the title and content of the existing builder and refreshes it,
     * leaving the icon and any progress bar as they were. The content is whatever name the caller
     * passes, which is the entity's fileName.
     */
    private void showUploadFailed(String absolutePath, int notificationId) {
        if (!NotificationHelper.getInstance().isShowing(notificationId)) {
            NotificationHelper.Builder uploadFail = NotificationHelper.getInstance().getBuilder(notificationId);
            uploadFail.setTitle(getString(R.string.public_auth_upload_wps_cloud_file_fail))
                    .setContent(absolutePath)
                    .setSmallIcon(R.drawable.public_pdf_log)
                    .setAutoCancel(true)
                    .setOngoing(false);
            NotificationHelper.getInstance().show(uploadFail);
        } else {
            NotificationHelper.getInstance().getBuilder(notificationId)
                    .setTitle(getString(R.string.public_auth_upload_wps_cloud_file_fail))
                    .setContent(absolutePath);
            NotificationHelper.getInstance().update(notificationId);
        }
    }

    /**
     * The first progress event builds the notification with the fileName field, which holds the
     * name from the latest command; later events only move the bar. For example, progress 45 draws
     * the bar at 45 of 100.
     */
    private void showUploadProgress(int uploadProgress, int notificationId) {
        if (!NotificationHelper.getInstance().isShowing(notificationId)) {
            NotificationHelper.Builder uploading = NotificationHelper.getInstance().getBuilder(notificationId);
            uploading.setTitle(getString(R.string.public_upload_file_notify_title_uploading))
                    .setContent(fileName)
                    .setSmallIcon(R.drawable.public_pdf_log)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setProgress(true, uploadProgress, 100);
            NotificationHelper.getInstance().show(uploading);

        } else {
            NotificationHelper.getInstance().getBuilder(notificationId)
                    .setProgress(true, uploadProgress, 100);
            NotificationHelper.getInstance().update(notificationId);
        }
    }

    /**
     * Works like showUploadFailed, except that a notification already showing also has its bar set
     * to 100 of 100, so it ends full instead of where the last progress event left it.
     */
    private void showUploadSuccess(String absolutePath, int notificationId) {
        if (!NotificationHelper.getInstance().isShowing(notificationId)) {
            NotificationHelper.Builder uploadSuccess = NotificationHelper.getInstance().getBuilder(notificationId);
            uploadSuccess.setTitle(getString(R.string.public_auth_upload_wps_cloud_file_success))
                    .setContent(absolutePath)
                    .setSmallIcon(R.drawable.public_pdf_log)
                    .setAutoCancel(true)
                    .setOngoing(false);
            NotificationHelper.getInstance().show(uploadSuccess);
        } else {
            NotificationHelper.Builder uploadSuccess = NotificationHelper.getInstance().getBuilder(notificationId);
            uploadSuccess.setTitle(getString(R.string.public_auth_upload_wps_cloud_file_success))
                    .setContent(absolutePath);
            uploadSuccess.setProgress(true, 100, 100);
            NotificationHelper.getInstance().update(notificationId);
        }
    }

    public UploadFileService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // bindService callers get an UnsupportedOperationException, so work arrives only through
        // onStartCommand.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An upload's end stops the service only once no later command has come in.
        lastStartId = startId;
        // A null intent starts nothing; only lastStartId is recorded.
        if (intent != null) {
            String filePath = intent.getStringExtra("pdf_file_path");
            saveAs = intent.getBooleanExtra("file_save_as_extra", false);
            fileName = intent.getStringExtra("pdf_file_name");

            // pdf_file_path is required: new File throws a NullPointerException when the extra is
            // missing.
            file = new File(filePath);
            fileSize = file.length();

            String oneDriveId = intent.getStringExtra("one_drive_id");
            String googleDriveId = intent.getStringExtra("google_drive_id");
            // 0 is the default when wps_group_id is absent, and it keeps the S3 branch below from
            // running.
            long wpsGroup = intent.getLongExtra("wps_group_id", 0);
            String wpsParent = intent.getStringExtra("wps_parent_id");

            String dropboxId = intent.getStringExtra("dropbox_upload");

            if (saveAs) {
                LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("local_broadcast_save_cloud_file_begin_key"));
            }

            //上传到s3
            if (wpsGroup > 0 && !TextUtils.isEmpty(wpsParent)) {
                // S3 needs a positive group, a non-empty parent id and a stored token; without a
                // token nothing is queued and nothing reports back. wps_parent_id must parse as a
                // long, because Long.valueOf throws NumberFormatException otherwise.
                String token = ShareConfig.getInstance().getToken();
                if (!TextUtils.isEmpty(token)) {
                    UploadTaskLauncher.startS3Upload(file, wpsGroup, Long.valueOf(wpsParent), token, fileName, new S3UploadCallback(file.length(), uploadListener));
                }

            }

            //上传到OneDrive
            if (!TextUtils.isEmpty(oneDriveId)) {
                // A missing OneDrive client skips this destination without any report. The client
                // is cast because the task takes the concrete OneDriveClient type.
                IOneDriveClient mClient = OneDriveClientHolder.getInstance().getClient();
                if (mClient != null) {
                    UploadTaskLauncher.startOneDriveUpload(oneDriveId, (OneDriveClient) mClient, file, fileName, new OneDriveUploadCallback(uploadListener));
                }
            }

            //上传到googleDrive
            if (googleDriveId != null) {
                // This branch checks only for null, so an empty google_drive_id still uploads, and
                // the task then sets no parent folder.
                Drive drive = GoogleDriveClientHolder.getInstance().getDrive();
                UploadTaskLauncher.startGoogleDriveUpload(file, drive, googleDriveId, fileName, new GoogleDriveUploadCallback(uploadListener));
            }

            //上传到dropbox
            if (!TextUtils.isEmpty(dropboxId)) {
                // The string 0 becomes an empty parent path, so the task uploads to a slash plus
                // the name, for example /report.pdf.
                if (dropboxId.equals("0")) {
                    dropboxId = "";
                }
                DbxClientV2 client = DropboxClientHolder.getClient();
                if (null != client){
                    UploadTaskLauncher.startDropboxUpload(client, dropboxId, file, fileName, new DropboxUploadCallback(file.length(), uploadListener));
                }
            }

        }
        // START_REDELIVER_INTENT makes Android deliver the last intent again if the process is
        // killed before stopSelf, which would launch that intent's uploads again.
        return Service.START_REDELIVER_INTENT;
    }

}
