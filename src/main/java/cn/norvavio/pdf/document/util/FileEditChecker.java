package cn.norvavio.pdf.document.util;

import android.content.Context;

import java.io.File;

/** Whether a file cannot be changed where it is (missing, or not writable by the app). */
public class FileEditChecker {

    public static boolean isUneditable(Context context, File file) {
        return file == null || !file.isFile() || !file.canWrite();
    }
}
