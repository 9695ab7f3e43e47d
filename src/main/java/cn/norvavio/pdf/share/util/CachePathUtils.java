package cn.norvavio.pdf.share.util;

import cn.norvavio.base.AppContext;

import java.io.File;

/**
 * Folders and files in the app's cache.
 */
public class CachePathUtils {

    public static String getCacheDir() {
        return AppContext.getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * The first-page thumbnail of a document, in the cache's "thumbnails" folder, named after the
     * document's path.
     */
    public static String getThumbnailPath(String documentPath) {
        File dir = new File(getCacheDir(), "thumbnails");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(documentPath.hashCode()) + "_" + new File(documentPath).getName() + ".png")
                .getAbsolutePath();
    }
}
