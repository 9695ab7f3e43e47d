package cn.norvavio.base.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import cn.norvavio.base.AppContext;

/**
 * File operations of the document lists and the cloud transfers.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static boolean exists(String path) {
        return FileUtils.exists(path);
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean delete(String path) {
        return FileUtils.delete(path);
    }

    public static boolean deleteFile(String path) {
        return FileUtils.delete(path);
    }

    /** Deletes what the folder holds and keeps the folder. */
    public static void clearDirectory(String dir) {
        File[] children = TextUtils.isEmpty(dir) ? null : new File(dir).listFiles();
        if (children == null) return;
        for (File child : children) FileUtils.delete(child.getAbsolutePath());
    }

    /** Makes the file (and its folder); true when it exists afterwards. */
    public static boolean createNewFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean createNewFile(String path) {
        return !TextUtils.isEmpty(path) && createNewFile(new File(path));
    }

    public static boolean copyFile(File src, File dst) {
        try {
            FileUtils.copy(src, dst);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String src, String dst) {
        return FileUtils.copyFile(src, dst);
    }

    /**
     * Copies the stream to {@code dest} and gives the SHA-1 (hex) of what was copied; null when the
     * copy failed. {@code close} closes the stream afterwards.
     */
    public static String copyStreamWithSha1(InputStream in, File dest, boolean close) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            DigestInputStream digestIn = new DigestInputStream(in, sha1);
            try (OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = digestIn.read(buffer)) != -1) out.write(buffer, 0, n);
            } finally {
                if (close) CloseUtils.close(in);
            }
            return toHex(sha1.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** Extension without the dot, lower case; "" when there is none. */
    public static String getExtension(String path) {
        return FileUtils.getFileExtension(path);
    }

    /** "1.5 MB" style size. */
    public static String formatFileSize(long size) {
        return FileSizeUtils.formatFileSize(size);
    }

    /** Stable id of a document: MD5 (hex) of its absolute path. */
    public static String getFileId(String path) {
        if (path == null) return "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(new File(path).getAbsolutePath().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** True for files inside the app's own folders (internal, or its external files/cache). */
    public static boolean isAppPrivatePath(String path) {
        if (TextUtils.isEmpty(path)) return false;
        String dataDir = AppContext.getContext2().getApplicationInfo().dataDir;
        if (dataDir != null && path.startsWith(dataDir)) return true;
        String filesDir = AppContext.getContext2().getFilesDir().getAbsolutePath();
        if (path.startsWith(filesDir)) return true;
        File external = AppContext.getContext2().getExternalFilesDir(null);
        return external != null && external.getParentFile() != null
                && path.startsWith(external.getParentFile().getAbsolutePath());
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        return sb.toString();
    }
}
