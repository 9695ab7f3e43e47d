package cn.norvavio.pdf.cloud.util;

import java.io.File;

/**
 * What the cloud takes: a readable, non-empty file.
 */
public final class CloudFileChecker {
    private CloudFileChecker() {
    }

    public static boolean isUploadable(File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }
}
