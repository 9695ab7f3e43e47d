package cn.norvavio.pdf.cloud.sync;

import cn.norvavio.pdf.cloud.upload.CloudManager;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveClientHolder;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;

/**
 * Puts a local working copy of a cloud file back in its place in the cloud (Google Drive): the
 * cloud file's content is replaced by the local file's. Runs on the caller's thread.
 */
public class CloudFileSync {
    private String cloudFileId;
    private String localPath;

    public void setFile(String cloudFileId, String localPath) {
        this.cloudFileId = cloudFileId;
        this.localPath = localPath;
    }

    /** Throws when no cloud account is signed in, the file is missing, or the upload fails. */
    public void sync() throws IOException {
        File file = localPath == null ? null : new File(localPath);
        if (cloudFileId == null || file == null || !file.isFile()) {
            throw new IOException("nothing to sync");
        }
        Drive drive = GoogleDriveClientHolder.getInstance().getDrive();
        if (drive == null) {
            throw new IOException("no cloud account");
        }
        drive.files().update(cloudFileId, null, new FileContent("application/pdf", file)).execute();
        CloudManager.getInstance().onUploaded(file);
    }
}
