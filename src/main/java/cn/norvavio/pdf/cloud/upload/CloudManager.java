package cn.norvavio.pdf.cloud.upload;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local files whose changes still have to go up to the cloud. The reader marks a file on each save;
 * a sync that went through clears the mark.
 */
public class CloudManager {
    private static final CloudManager INSTANCE = new CloudManager();

    private final Set<String> pending = ConcurrentHashMap.newKeySet();

    public static CloudManager getInstance() {
        return INSTANCE;
    }

    /** Marks the file for upload. */
    public void upload(File file) {
        if (file != null) {
            pending.add(file.getAbsolutePath());
        }
    }

    public boolean isPending(File file) {
        return file != null && pending.contains(file.getAbsolutePath());
    }

    /** The file's changes are in the cloud. */
    public void onUploaded(File file) {
        if (file != null) {
            pending.remove(file.getAbsolutePath());
        }
    }
}
