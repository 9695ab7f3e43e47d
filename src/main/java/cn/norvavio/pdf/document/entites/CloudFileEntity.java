package cn.norvavio.pdf.document.entites;

import cn.norvavio.pdf.cloud.model.CloudItem;

/**
 * A cloud document: its cloud record and how far its download is (1 not downloaded, 2
 * downloading, 3 downloaded).
 */
public interface CloudFileEntity extends FileEntity {
    CloudItem getCloudItemBean();

    int getDownloadStatus();

    void setDownloadStatus(int status);

    /**
     * True while a download is running.
     */
    boolean getDownloading();

    String getCurrentDownActivityName();

    void setCurrentDownActivityName(String name);
}
