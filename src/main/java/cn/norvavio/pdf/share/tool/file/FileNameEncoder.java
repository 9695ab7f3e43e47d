package cn.norvavio.pdf.share.tool.file;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a path into a flat, file-system-safe file name that is the same for the same path: the
 * MD5 of the path in hex, followed by its extension.
 */
public final class FileNameEncoder {
    private FileNameEncoder() {
    }

    public static String encode(String path) {
        String value = path != null ? path : "";
        String extension = "";
        int dot = value.lastIndexOf('.');
        if (dot > value.lastIndexOf('/') && dot < value.length() - 1) {
            extension = value.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.append(extension).toString();
        } catch (NoSuchAlgorithmException e) {
            return value.replaceAll("[^A-Za-z0-9._-]", "_");
        }
    }
}
