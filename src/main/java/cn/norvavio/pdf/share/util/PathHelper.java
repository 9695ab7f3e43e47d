package cn.norvavio.pdf.share.util;

import java.io.File;
import java.io.IOException;

/**
 * Paths of documents as one file has one key: the canonical path, with the links of the storage
 * mount (/sdcard, /storage/self/primary) followed.
 */
public final class PathHelper {

    private PathHelper() {
    }

    /**
     * @return the canonical path, or the absolute one when it cannot be resolved; null for null.
     */
    public static String resolve(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }
}
