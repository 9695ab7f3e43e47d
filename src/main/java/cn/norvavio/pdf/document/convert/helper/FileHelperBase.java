package cn.norvavio.pdf.document.convert.helper;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cn.norvavio.pdf.cloud.model.CloudItem;
import cn.norvavio.pdf.document.core.browser.model.item.BrowserFileItem;
import cn.norvavio.pdf.document.entites.CloudDriveFile;
import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.entites.TempFileEntry;
import cn.norvavio.pdf.share.util.JsonUtils;

/**
 * Builds list entries from files and from stored cloud records.
 */
public class FileHelperBase {

    public static BrowserFileItem createFileItem(File file) {
        BrowserFileItem item = new BrowserFileItem();
        item.setName(file.getName());
        item.setPath(file.getAbsolutePath());
        item.setFolder(file.isDirectory());
        item.setSize(file.length());
        item.setModifyTime(new Date(file.lastModified()));
        return item;
    }

    /**
     * Newest first.
     */
    public static void sortItems(List<? extends FileEntity> items) {
        Collections.sort(items, (a, b) -> b.getModifyDate().compareTo(a.getModifyDate()));
    }

    public static File toFile(String path) {
        return new File(path == null ? "" : path);
    }

    /**
     * The cloud document a label row's JSON describes, or null when it cannot be read.
     */
    public static TempFileEntry parseCloudEntry(String cloudJson) {
        return fromCloudJson(cloudJson);
    }

    public static CloudDriveFile fromCloudJson(String cloudJson) {
        if (cloudJson == null || cloudJson.isEmpty()) {
            return null;
        }
        CloudItem item = JsonUtils.readObject(cloudJson, CloudItem.class);
        return item == null ? null : new CloudDriveFile(item);
    }
}
