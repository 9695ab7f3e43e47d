package cn.norvavio.pdf.share.database.items.labelItems;

import android.text.TextUtils;

import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;

/**
 * The record the app keeps of a document: its path, whether it is starred (and when), and for
 * documents that came from cloud storage the cloud file, its account and download state.
 */
public class LabelFileItem {
    private Long id;
    private String fullPath;
    private Boolean favorite;
    private Long favoriteTime;
    private String cloudFileId;
    private String cloudJson;
    private int cloudFileType;
    private String account;
    private int downloadStatus;

    public LabelFileItem() {
    }

    public LabelFileItem(Long id, String fullPath, Boolean favorite, Long favoriteTime, String cloudFileId,
                         String cloudJson, int cloudFileType, String account, int downloadStatus) {
        this.id = id;
        this.fullPath = fullPath;
        this.favorite = favorite;
        this.favoriteTime = favoriteTime;
        this.cloudFileId = cloudFileId;
        this.cloudJson = cloudJson;
        this.cloudFileType = cloudFileType;
        this.account = account;
        this.downloadStatus = downloadStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    /** False until set: a label made for a new file (a cloud upload, say) is not starred. */
    public Boolean getFavorite() {
        return favorite != null && favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Long getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(Long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public String getCloudFileId() {
        return cloudFileId;
    }

    public void setCloudFileId(String cloudFileId) {
        this.cloudFileId = cloudFileId;
    }

    public String getCloudJson() {
        return cloudJson;
    }

    public void setCloudJson(String cloudJson) {
        this.cloudJson = cloudJson;
    }

    public int getCloudFileType() {
        return cloudFileType;
    }

    public void setCloudFileType(int cloudFileType) {
        this.cloudFileType = cloudFileType;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /** The document came from cloud storage. */
    public boolean isCloudFile() {
        return !TextUtils.isEmpty(cloudFileId);
    }

    /** The document belongs to the cloud account signed in now. */
    public boolean isCurrentAccountFile() {
        return account != null && account.equals(AccountCloudHelper.getCurrentCloudAccountName());
    }
}
