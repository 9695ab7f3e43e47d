package cn.norvavio.pdf.share.storage;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.share.constant.ShareConstants;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public final class PathManager {
    private PathManager() {
    }

    /**
     * The device copies of cloud files.
     */
    public static final class CloudPaths {
        private CloudPaths() {
        }

        /**
         * The folder that holds the device copy of the Google Drive file cloudId (under the Drive
         * cache folder, which marks a path as a Drive file).
         */
        public static String getCloudFileDir(String cloudId) {
            File root = new File(AppContext.getContext2().getFilesDir(), ShareConstants.CLOUD_GOOGLE_DRIVE_CACHE_DIR);
            return new File(root, cloudId).getPath();
        }
    }
}
