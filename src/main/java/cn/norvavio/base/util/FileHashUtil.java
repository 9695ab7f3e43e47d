package cn.norvavio.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Hashes of a file's bytes, as lower-case hex.
 */
public final class FileHashUtil {
    private FileHashUtil() {
    }

    /**
     * The MD5 of file, or null when it cannot be read.
     */
    public static String getMd5(File file) {
        return hash(file, "MD5");
    }

    /**
     * The SHA-1 of the file at path (what tells one shared file from another), or null.
     */
    public static String computeHash(String path) {
        return path == null ? null : hash(new File(path), "SHA-1");
    }

    private static String hash(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
