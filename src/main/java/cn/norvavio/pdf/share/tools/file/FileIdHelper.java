package cn.norvavio.pdf.share.tools.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The id of a file: the MD5 of its content (hex), or of its path when it cannot be read.
 */
public final class FileIdHelper {
    private FileIdHelper() {
    }

    public static String generateId(String path) {
        try (InputStream in = new FileInputStream(new File(path))) {
            return md5(in);
        } catch (IOException e) {
            return md5(path.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String md5(InputStream in) throws IOException {
        MessageDigest digest = newDigest();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            digest.update(buffer, 0, n);
        }
        return hex(digest.digest());
    }

    public static String md5(byte[] bytes) {
        return hex(newDigest().digest(bytes));
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
