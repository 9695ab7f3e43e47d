package cn.norvavio.pdf.document.entites;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import cn.norvavio.pdf.document.convert.helper.FileSuffixHelper;

/**
 * The kind of a document, from a suffix ("docx"), a file name or a path.
 */
public final class DocumentTypeChecker {

    private static final Set<String> WORD = new HashSet<>(Arrays.asList("doc", "docx", "dot", "dotx", "docm", "rtf"));
    private static final Set<String> EXCEL = new HashSet<>(Arrays.asList("xls", "xlsx", "xlt", "xltx", "xlsm", "csv"));
    private static final Set<String> PPT = new HashSet<>(Arrays.asList("ppt", "pptx", "pps", "ppsx", "pot", "potx"));
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "bmp", "webp"));

    private DocumentTypeChecker() {
    }

    private static String suffix(String value) {
        if (value == null) {
            return "";
        }
        String v = value.toLowerCase(Locale.ROOT);
        return v.contains(".") || v.contains("/") ? FileSuffixHelper.getSuffix(v) : v;
    }

    public static boolean isPdf(String value) {
        return "pdf".equals(suffix(value));
    }

    public static boolean isWord(String value) {
        return WORD.contains(suffix(value));
    }

    public static boolean isExcel(String value) {
        return EXCEL.contains(suffix(value));
    }

    public static boolean isSheet(String value) {
        return isExcel(value);
    }

    public static boolean isPpt(String value) {
        return PPT.contains(suffix(value));
    }

    public static boolean isSlide(String value) {
        return isPpt(value);
    }

    public static boolean isImage(String value) {
        return IMAGE.contains(suffix(value));
    }

    /**
     * PDF, Word, Excel, PowerPoint or plain text.
     */
    public static boolean isDocument(String value) {
        return isPdf(value) || isWord(value) || isExcel(value) || isPpt(value) || "txt".equals(suffix(value));
    }

    /**
     * The method that converts this kind to PDF ("" for a kind that is not converted to PDF).
     */
    public static String getConvertType(String value) {
        if (isWord(value)) {
            return "docx2pdf";
        } else if (isExcel(value)) {
            return "xlsx2pdf";
        } else if (isPpt(value)) {
            return "pptx2pdf";
        } else if (isImage(value)) {
            return "pic2pdf";
        }
        return "";
    }
}
