/*
 * Uploads a PDF to Google Drive, then moves the local file into the app's cloud cache and records
 * it in the label database. uploadToDrive creates the Drive file with a resumable, chunked upload
 * that reports percent progress. It then lists the drive to find the new file's metadata, copies
 * the local file under the cloud id's directory using the listed name, deletes the source and
 * reports success with the new local path. The label row is written afterwards through
 * PropertyStore.runTask. Any exception before that point ends in onFailure.
 */
package cn.norvavio.pdf.cloud.upload.task;

import android.text.TextUtils;

import cn.norvavio.base.util.FileUtil;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.base.util.Optional;
import cn.norvavio.pdf.cloud.model.CloudItem;
import cn.norvavio.pdf.cloud.model.CloudItemConverter;
import cn.norvavio.pdf.cloud.upload.callback.GoogleDriveUploadCallback;
import cn.norvavio.pdf.share.arouter.service.IEditConfigService;
import cn.norvavio.pdf.share.database.AsyncDbTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.config.ShareConfigProvider;
import cn.norvavio.pdf.share.storage.PathManager;
import cn.norvavio.pdf.share.util.JsonUtils;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.wps.pdf.database.LabelFileItemDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class GoogleDriveUploadTask implements Runnable {
    private static final String TAG = GoogleDriveUploadTask.class.getName();
    private Drive drive;
    private File file;
    private String fileName;
    private String parentId;
    private GoogleDriveUploadCallback callback;

    public GoogleDriveUploadTask(File file, Drive drive, String parentId, String fileName, GoogleDriveUploadCallback callback) {
        this.file = file;
        this.drive = drive;
        this.parentId = parentId;
        this.callback = callback;
        this.fileName = fileName;
    }

    /**
     * mimeType is application/pdf from the only caller, upload. filePath is the local source,
     * which is deleted once the cached copy exists.
     */
    private void uploadToDrive(Drive service, final String fileName, String parent,
                               String mimeType, String filePath, final GoogleDriveUploadCallback callback) {
        try {
            com.google.api.services.drive.model.File googleFile = new com.google.api.services.drive.model.File();
            googleFile.setName(fileName);
            googleFile.setMimeType(mimeType);
            // An empty parent leaves parents unset. ROOT is sent in lower case as root, and any
            // other value is used unchanged as a folder id: abc123 stays abc123.
            if (!TextUtils.isEmpty(parent)) {
                String googleFather;
                if ("ROOT".equals(parent)) {
                    googleFather = parent.toLowerCase();
                } else {
                    googleFather = parent;
                }
                googleFile.setParents(Arrays.asList(googleFather));
            }
            java.io.File folder = new java.io.File(filePath);

            // The length is set from the file size, so the uploader knows the total that its
            // progress fraction is measured against.
            InputStreamContent googleUrl = new InputStreamContent(mimeType, new BufferedInputStream(new FileInputStream(folder)));
            googleUrl.setLength(folder.length());

            Drive.Files.Create create = service.files().create(googleFile, googleUrl);
            // With direct upload disabled, the media goes in resumable chunks of 262144 bytes (256
            // KiB), each firing MEDIA_IN_PROGRESS. getProgress is a fraction of the total, so
            // 0.457 becomes 45 after the cast. Progress is reported at initiation start and while
            // media is in flight, but not at completion.
            create.getMediaHttpUploader()
                    .setProgressListener(new MediaHttpUploaderProgressListener() {
                        @Override
                        public void progressChanged(MediaHttpUploader uploader) throws IOException {
                            switch (uploader.getUploadState()) {
                                case INITIATION_STARTED:
                                    LogUtils.debug(TAG, "Initiation has started!");
                                    callback.onProgress((int) (uploader.getProgress() * 100));
                                    break;
                                case INITIATION_COMPLETE:
                                    LogUtils.debug(TAG, "Initiation is complete!");
                                    break;
                                case MEDIA_IN_PROGRESS:
                                    callback.onProgress((int) (uploader.getProgress() * 100));
                                    LogUtils.debug(TAG, "当前进度:" + uploader.getProgress() * 100 + "%");
                                    break;
                                case MEDIA_COMPLETE:
                                    LogUtils.debug(TAG, "Upload is complete!");
                            }
                        }
                    })
                    .setDirectUploadEnabled(false)
                    .setChunkSize(262144);
            // Blocks until the whole file is uploaded; the returned file is used only for its id.
            com.google.api.services.drive.model.File newFile = create.execute();

            // Lists the drive with every field and searches the list for the new id. The new file
            // must appear in this listing, because the cached file's name and the stored JSON come
            // from the matching CloudItem.
            FileList fileList = drive.files().list()
                    .setFields("*")
                    .setSpaces("drive").execute();
            List<CloudItem> cloudFiles = CloudItemConverter.fromDriveFiles(fileList.getFiles());
            final String cloudId = newFile.getId();

            CloudItem cloudItem = null;
            for (CloudItem item : cloudFiles) {
                if (item.getCloudItemId().equals(cloudId)) {
                    cloudItem = item;
                    break;
                }
            }

            // The cached copy lives in the cloud id's directory under the listed file name. A
            // stale copy there is deleted first; otherwise missing parent directories are created.
            String targetPath = PathManager.CloudPaths.getCloudFileDir(cloudId) + java.io.File.separator
                    + cloudItem.getFileName();
            java.io.File targetFile = new java.io.File(targetPath);
            if (targetFile.exists()) {
                FileUtil.deleteFile(targetPath);
            } else {
                if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }
            }
            // Copying and then deleting moves the local file. setLocalPath runs before onSuccess,
            // so the callback already holds the new path when it reports success.
            FileUtil.copyFile(filePath, targetPath);
            FileUtil.deleteFile(filePath);
            callback.setLocalPath(targetPath);
            callback.onSuccess();

            // Effectively final copy, so the database lambda can capture the found item.
            final CloudItem finalCloudItem = cloudItem;

            // Runs after onSuccess, so the success report does not wait for the database. Any
            // exception inside the write is swallowed and never reaches the callback.
            PropertyStore.getInstance().runTask(new AsyncDbTask(false) {
                @Override
                public Object runForResult(PropertyStore store) {
                    Optional.ofNullable(store)
                            .map(PropertyStore::getLabelFileItemDao)
                            .map(AbstractDao::queryBuilder)
                            .ifPresent(qb -> {
                                try {
                                    AbstractDao dao = store.getLabelFileItemDao();
                                    // The full cached path is the lookup key. An existing row gets
                                    // the new cloud id and JSON; otherwise a new row is inserted
                                    // with the account and path, plus the cloud file type when the
                                    // edit config service exists.
                                    LabelFileItem item = (LabelFileItem) qb.where(LabelFileItemDao.Properties.FullPath.eq(targetPath))
                                            .unique();
                                    if (null == item) {
                                        LabelFileItem labelItem = new LabelFileItem();
                                        labelItem.setCloudFileId(cloudId);
                                        labelItem.setAccount(AccountCloudHelper.getCurrentCloudAccountName());
                                        labelItem.setFullPath(targetPath);
                                        IEditConfigService editConfigService = ShareConfigProvider.getInstance().getEditConfigService();
                                        if (null != editConfigService) {
                                            labelItem.setCloudFileType(editConfigService.getCloudFileType());
                                        }
                                        labelItem.setCloudJson(JsonUtils.toJson(finalCloudItem));
                                        if (null != dao) {
                                            dao.insert(labelItem);
                                        }
                                    } else {
                                        item.setCloudFileId(cloudId);
                                        item.setCloudJson(JsonUtils.toJson(finalCloudItem));
                                        if (null != dao) {
                                            dao.update(item);
                                        }
                                    }
                                } catch (Exception e) {
                                }

                            });
                    return null;
                }
            });

        } catch (Exception e) {
            callback.onFailure();
            e.printStackTrace();
        }
    }

    private void upload(final String fileName,
                        final GoogleDriveUploadCallback callback) {
        uploadToDrive(drive, fileName, parentId, "application/pdf", file.getPath(), callback);

    }

    @Override
    public void run() {
        upload(fileName, callback);
    }
}
