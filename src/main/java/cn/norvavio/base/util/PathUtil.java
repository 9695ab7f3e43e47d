package cn.norvavio.base.util;

import cn.norvavio.pdf.share.constant.ShareConstants;

/**
 * Where a document comes from, for the events: "google_drive" for the Drive cache, else "local".
 */
public final class PathUtil {
    private PathUtil() {
    }

    public static String getSource(String path) {
        return path != null && path.contains(ShareConstants.CLOUD_GOOGLE_DRIVE_CACHE_DIR) ? "google_drive" : "local";
    }
}
