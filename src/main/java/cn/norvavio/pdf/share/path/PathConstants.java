package cn.norvavio.pdf.share.path;

import java.io.File;

import cn.norvavio.base.AppContext;

/**
 * Where the app keeps its documents: each folder ends with the separator.
 */
public final class PathConstants {
    /** The app's own folder on the shared storage (its external files folder). */
    private static final String ROOT = root();

    /** Where saved copies go by default. */
    public static final String DEFAULT_SAVE_DIR = ROOT + "Documents" + File.separator;
    /** Where downloaded shared files go. */
    public static final String DOWNLOAD_DIR = ROOT + "Download" + File.separator;
    /** Where newly created blank documents go. */
    public static final String NEW_PAGE_DIR = ROOT + "NewPage" + File.separator;

    private PathConstants() {
    }

    private static String root() {
        File dir = AppContext.getContext2().getExternalFilesDir(null);
        if (dir == null) dir = AppContext.getContext2().getFilesDir();
        return dir.getAbsolutePath() + File.separator;
    }
}
