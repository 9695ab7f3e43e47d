package cn.norvavio.base.util;

/**
 * File names.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    public static String getFileName(String path) {
        return FileUtils.getFileName(path);
    }

    /** "name" with a copy number: "name (2)". */
    public static String appendIndex(String name, int index) {
        return name + " (" + index + ")";
    }
}
