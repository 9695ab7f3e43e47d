/*
 * Serializable holder for a OneDrive file's name, id, download URL, size and start time, built on
 * the SDK Item type. DownloadManager reads the name, size, start time and URL from it to build the
 * download record. The constructor leaves startTime at 0 until setStartTime is called, and
 * setFsize is the setter for the size that getSize returns.
 */
package cn.norvavio.pdf.document.clouddocument.uploadAws;

import com.onedrive.sdk.extensions.Item;

import java.io.Serializable;

public class OneDriveItem extends Item implements Serializable {
    private String fileId;
    private String downLoadUrl;
    private String name;
    private long size;
    private long startTime;

    public OneDriveItem(String fname, String fileId, String downLoadUrl, long size) {
        this.name = fname;
        this.fileId = fileId;
        this.downLoadUrl = downLoadUrl;
        this.size = size;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFname() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFname(String name) {
        this.name = name;
    }

    public void setFsize(long size) {
        this.size = size;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
