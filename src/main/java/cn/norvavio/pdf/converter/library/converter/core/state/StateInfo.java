package cn.norvavio.pdf.converter.library.converter.core.state;

import java.io.File;

import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

/**
 * Who converts what, for the converter's log: user id, file id, file and task.
 */
public final class StateInfo {
    public final String userId;
    public final String fileId;
    public final File file;
    public final ConverterItem item;

    public StateInfo(String userId, String fileId, File file, ConverterItem item) {
        this.userId = userId;
        this.fileId = fileId;
        this.file = file;
        this.item = item;
    }

    public String getUserId() {
        return userId;
    }

    public String getFileId() {
        return fileId;
    }

    public File getFile() {
        return file;
    }

    public ConverterItem getItem() {
        return item;
    }
}
