package cn.norvavio.pdf.share.constant;

/**
 * Names shared by the document screens.
 */
public final class ShareConstants {
    /**
     * Folder (under the app's files) where Google Drive documents are downloaded; a path holding it
     * is a Drive document.
     */
    public static final String CLOUD_GOOGLE_DRIVE_CACHE_DIR = "google_drive_cache";

    private ShareConstants() {
    }
}
