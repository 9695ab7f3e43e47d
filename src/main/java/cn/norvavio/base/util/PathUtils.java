package cn.norvavio.base.util;

import android.os.Environment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Paths: their names, a key made from a path, and paths as they go into logs.
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static String getFileName(String path) {
        return FileUtils.getFileName(path);
    }

    /** A key for the path usable as a file name: the MD5 of the path in hex. */
    public static String encode(String path) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return StringUtils.encodeBytes(md5.digest(String.valueOf(path).getBytes(StandardCharsets.UTF_8)), false);
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(String.valueOf(path).hashCode());
        }
    }

    /** The path for a log: the shared storage root is written as "~", so no user folder shows. */
    public static String toLogFormat(String path) {
        if (path == null) return "";
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.startsWith(root) ? "~" + path.substring(root.length()) : path;
    }
}
