package cn.norvavio.pdf.cloud.model;

import com.google.api.services.drive.model.File;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the Drive API's files into CloudItems.
 */
public final class CloudItemConverter {
    private CloudItemConverter() {
    }

    public static List<CloudItem> fromDriveFiles(List<File> files) {
        List<CloudItem> list = new ArrayList<>();
        if (files == null) {
            return list;
        }
        for (File f : files) {
            list.add(fromDriveFile(f, null));
        }
        return list;
    }

    public static CloudItem fromDriveFile(File f, String account) {
        CloudItem item = new CloudItem();
        item.setCloudItemId(f.getId());
        item.setFileName(f.getName());
        item.setSize(f.getSize() == null ? 0 : f.getSize());
        item.setModifiedTime(f.getModifiedTime() == null ? 0 : f.getModifiedTime().getValue());
        item.setMimeType(f.getMimeType());
        item.setStarred(Boolean.TRUE.equals(f.getStarred()));
        item.setAccount(account);
        return item;
    }
}
