package cn.norvavio.pdf.document.detect;

/**
 * A document the app copied in from another app's storage (SAF): the local copy's path, the
 * document URI it came from, when the copy was made, its SHA-1, and whether its "deleted"
 * prompt has been shown.
 */
public class SafFileRecord {
    private String path;
    private String uri;
    private long modifyTime;
    private String sha1;
    private boolean deleteShow;

    public SafFileRecord(String path, String uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public String getUri() {
        return uri;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public boolean isDeleteShow() {
        return deleteShow;
    }

    public void setDeleteShow(boolean deleteShow) {
        this.deleteShow = deleteShow;
    }
}
