package cn.norvavio.pdf.document.core.helper;

import java.io.File;

import cn.norvavio.pdf.document.entites.DocumentTypeChecker;

/**
 * Whether the app opens a file: a readable PDF.
 */
public final class FileSupportChecker {
    private FileSupportChecker() {
    }

    public static boolean isSupported(File file) {
        return file != null && file.isFile() && file.canRead() && DocumentTypeChecker.isPdf(file.getName());
    }
}
