package cn.norvavio.pdf.document.entites;

import java.io.File;
import java.util.Date;

import cn.norvavio.pdf.cloud.model.CloudItem;
import cn.norvavio.pdf.document.filelist.SelectableFileEntity;
import cn.norvavio.pdf.share.storage.PathManager;

/**
 * A Google Drive document: kept in its cloud id's folder of the Drive cache once downloaded.
 */
public class CloudDriveFile extends TempFileEntry implements CloudFileEntity, SelectableFileEntity {
    private final CloudItem cloudItemBean;
    private int downloadStatus = 1;
    private boolean selected;
    private boolean favorite;

    public CloudDriveFile(CloudItem cloudItemBean) {
        this.cloudItemBean = cloudItemBean;
        this.favorite = cloudItemBean.isStarred();
    }

    @Override
    public CloudItem getCloudItemBean() {
        return cloudItemBean;
    }

    @Override
    public String getName() {
        return cloudItemBean.getFileName();
    }

    @Override
    public String getDir() {
        return PathManager.CloudPaths.getCloudFileDir(cloudItemBean.getCloudItemId());
    }

    @Override
    public String getTempDir() {
        return new File(getDir(), "temp").getPath();
    }

    @Override
    public String getPath() {
        return new File(getDir(), getName()).getPath();
    }

    @Override
    public File getFile() {
        return new File(getPath());
    }

    @Override
    public Date getModifyDate() {
        return new Date(cloudItemBean.getModifiedTime());
    }

    @Override
    public long getSize() {
        return cloudItemBean.getSize();
    }

    @Override
    public String getFromWhere() {
        return null;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public void setDownloadStatus(int status) {
        this.downloadStatus = status;
    }

    @Override
    public boolean getDownloading() {
        return downloadStatus == 2;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
