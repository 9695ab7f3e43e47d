package cn.norvavio.pdf.document.core.browser.model.item;

import java.util.Date;

/**
 * A file or folder of the file browser.
 */
public class BrowserFileItem {
    private String name;
    private String path;
    private int id;
    private boolean folder;
    private int iconResId;
    private String fromWhere;
    private String dirCn;
    private String dirEn;
    private Date modifyTime;
    private long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getDirCn() {
        return dirCn;
    }

    public void setDirCn(String dirCn) {
        this.dirCn = dirCn;
    }

    public String getDirEn() {
        return dirEn;
    }

    public void setDirEn(String dirEn) {
        this.dirEn = dirEn;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
