package cn.norvavio.base.util;

import java.io.File;
import java.util.Locale;

/**
 * File sizes as people read them: "512 B", "1.5 KB", "12.3 MB", "1.02 GB".
 */
public final class FileSizeUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileSizeUtils() {
    }

    public static String formatSize(double size) {
        if (size < 1024) return Math.max(0, (long) size) + " " + UNITS[0];
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        String pattern = size >= 100 ? "%.0f %s" : size >= 10 ? "%.1f %s" : "%.2f %s";
        return String.format(Locale.US, pattern, size, UNITS[unit]);
    }

    public static String format(long size) {
        return formatSize(size);
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }

    /** Size in bytes of the file at {@code path} (0 when there is none). */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
