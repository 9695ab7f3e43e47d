package cn.norvavio.pdf.scanner.util;

import java.io.File;

import cn.norvavio.pdf.scanner.manager.ScannerManager;

/**
 * Names of the scan's files: the edited copy of a picture lives in the scan folder's "edit"
 * folder under the picture's name.
 */
public final class ScanFileHelper {
    private ScanFileHelper() {
    }

    public static String getEditPath(String path) {
        File dir = new File(ScannerManager.getInstance().getScanDir(), "edit");
        dir.mkdirs();
        return new File(dir, new File(path).getName()).getPath();
    }
}
