package cn.norvavio.pdf.document.util;

import android.content.Context;

import cn.norvavio.base.util.FileUtils;

import java.io.File;

/**
 * Checks on a document file before it is edited.
 */
public class DocumentChecker {

    /** A readable, writable PDF that needs no password. */
    public static boolean isEditable(Context context, File file) {
        if (context == null || file == null || !file.isFile() || !file.canRead() || !file.canWrite()) {
            return false;
        }
        return "pdf".equals(FileUtils.getFileExtension(file.getName())) && !FileUtils.isEncrypted(file);
    }
}
