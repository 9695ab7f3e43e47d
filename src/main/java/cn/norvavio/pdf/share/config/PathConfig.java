package cn.norvavio.pdf.share.config;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps the documents it makes (guides, scans, saved copies): the "PDF Editor"
 * folder in the device's Documents.
 */
public final class PathConfig {

    public static final String FILE_DIR = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "PDF Editor").getPath();

    private PathConfig() {
    }
}
