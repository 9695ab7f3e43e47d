package cn.norvavio.pdf.cloud.task;

import com.google.api.services.drive.Drive;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveClientHolder;

/**
 * A change to a Google Drive document, run in the background on submit: delete it (only the id
 * set), or rename it.
 */
public class CloudFileTask {
    private String cloudFileId;
    private String newName;

    public void setCloudFileId(String cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public void rename(String cloudFileId, String newName) {
        this.cloudFileId = cloudFileId;
        this.newName = newName;
    }

    public void submit() {
        final String id = cloudFileId;
        final String name = newName;
        BackgroundExecutor.execute(() -> {
            Drive drive = GoogleDriveClientHolder.getInstance().getDrive();
            if (drive == null || id == null) {
                return;
            }
            try {
                if (name == null) {
                    drive.files().delete(id).execute();
                } else {
                    drive.files().update(id, new com.google.api.services.drive.model.File().setName(name)).execute();
                }
            } catch (java.io.IOException e) {
                // the local change stands; the cloud copy is fixed at the next sync
            }
        });
    }
}
