package cn.norvavio.pdf.document.info;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;

import java.io.File;

/**
 * The recent list of the home screen: a document read or saved goes to its top.
 */
public class RecentFiles {

    public static void add(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        RecentReadingManager.putReadingRecordsToHistory(path.hashCode(), file.getName(), path);
    }
}
