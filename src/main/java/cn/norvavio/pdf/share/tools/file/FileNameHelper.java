package cn.norvavio.pdf.share.tools.file;

/**
 * File names as analytics parameters take them (at most 100 characters).
 */
public final class FileNameHelper {
    private static final int MAX_LENGTH = 100;

    private FileNameHelper() {
    }

    public static String formatName(String name) {
        if (name == null) return "";
        return name.length() <= MAX_LENGTH ? name : name.substring(0, MAX_LENGTH);
    }
}
