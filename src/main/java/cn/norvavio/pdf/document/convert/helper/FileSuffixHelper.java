package cn.norvavio.pdf.document.convert.helper;

/**
 * The suffix of a file name or path: lower case, without the dot ("" when there is none).
 */
public final class FileSuffixHelper {
    private FileSuffixHelper() {
    }

    public static String getSuffix(String name) {
        if (name == null) {
            return "";
        }
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        int dot = name.lastIndexOf('.');
        return dot > slash ? name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT) : "";
    }
}
