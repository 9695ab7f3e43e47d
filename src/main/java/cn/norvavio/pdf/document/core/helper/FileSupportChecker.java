package cn.norvavio.pdf.document.core.helper;

import cn.norvavio.pdf.document.entites.DocumentTypeChecker;

/**
 * Whether the app opens a file: a PDF.
 */
public final class FileSupportChecker {

    public boolean isSupported(String fileName) {
        return DocumentTypeChecker.isPdf(fileName);
    }
}
