package cn.norvavio.base.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * File names, paths and copies.
 */
public final class FileUtils {
    /** Files above this size count as large (conversion refuses them). */
    private static final long LARGE_FILE_SIZE = 100L * 1024 * 1024;
    private static final String SPECIAL_CHARACTERS = "\\/:*?\"<>|";
    private static final int BUFFER_SIZE = 8192;

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean isDirectoryPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    public static boolean isLargeFile(File file) {
        return file != null && file.length() > LARGE_FILE_SIZE;
    }

    public static long getSize(File file) {
        return file == null ? 0 : file.length();
    }

    public static long getFileSize(File file) {
        return getSize(file);
    }

    /** Name of the file a path ends in. */
    public static String getFileName(String path) {
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** File name without its extension ("a/b.pdf" gives "b"). */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /** Extension without the dot, lower case ("a/B.PDF" gives "pdf"); "" when there is none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /** Extension of a file name without the dot, as written ("b.Pdf" gives "Pdf"). */
    public static String getFileSuffix(String name) {
        String fileName = getFileName(name);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** True when the name holds a character that file names may not have. */
    public static boolean containsSpecialCharacters(String name) {
        if (name == null) return false;
        for (int i = 0; i < name.length(); i++) {
            if (SPECIAL_CHARACTERS.indexOf(name.charAt(i)) >= 0) return true;
        }
        return false;
    }

    /** Path with single '/' separators and no trailing '/'. */
    public static String normalizePath(String path) {
        if (path == null) return "";
        String normalized = path.replace('\\', '/').replaceAll("/{2,}", "/");
        return normalized.length() > 1 && normalized.endsWith("/")
                ? normalized.substring(0, normalized.length() - 1) : normalized;
    }

    /** The app's private files folder. */
    public static File getPrivateDir(Context context) {
        return context.getFilesDir();
    }

    public static void ensureParentDir(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && deleteRecursively(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    /** Drops a cached (downloaded) copy of a file. */
    public static boolean removeCache(String path) {
        return delete(path);
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        return file.delete() || !file.exists();
    }

    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            copyStreamToFile(dst, in);
        }
    }

    public static boolean copyFile(String src, String dst) {
        try {
            copy(new File(src), new File(dst));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the stream to {@code out} (its folder is made) and closes the stream. */
    public static void copyStream(File out, InputStream in) throws IOException {
        copyStreamToFile(out, in);
    }

    public static void copyStreamToFile(String path, InputStream in) throws IOException {
        copyStreamToFile(new File(path), in);
    }

    public static void copyStreamToFile(File out, InputStream in) throws IOException {
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream input = in; OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = input.read(buffer)) != -1) output.write(buffer, 0, n);
        }
    }

    /**
     * True when the PDF has an encryption dictionary: its trailer (the last part of the file)
     * names /Encrypt.
     */
    public static boolean isEncrypted(File file) {
        if (file == null || !file.isFile()) return false;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long length = raf.length();
            int tail = (int) Math.min(length, 64 * 1024);
            byte[] bytes = new byte[tail];
            raf.seek(length - tail);
            raf.readFully(bytes);
            return new String(bytes, StandardCharsets.ISO_8859_1).contains("/Encrypt");
        } catch (IOException e) {
            return false;
        }
    }
}
