package cn.norvavio.pdf.share.convert;

/**
 * Convert methods that take several files at once (pictures into one PDF).
 */
public final class ConvertHelper {
    private ConvertHelper() {
    }

    public static boolean isBatchConvert(String method) {
        return "pic2pdf".equals(method);
    }
}
