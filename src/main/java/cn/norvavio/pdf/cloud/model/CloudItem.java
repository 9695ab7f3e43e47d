package cn.norvavio.pdf.cloud.model;

import java.io.Serializable;

/**
 * A file of the user's Google Drive as the app keeps it (also as JSON in LabelFileItem.cloudJson):
 * its Drive id, name, size, time and the account it belongs to.
 */
public class CloudItem implements Serializable {
    private String cloudItemId;
    private String fileName;
    private long size;
    private long modifiedTime;
    private String mimeType;
    private boolean starred;
    private String account;

    public String getCloudItemId() {
        return cloudItemId;
    }

    public void setCloudItemId(String cloudItemId) {
        this.cloudItemId = cloudItemId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
