package cn.norvavio.pdf.share.cloud.bean;

/**
 * A file of the app's own cloud to download: name, size, address and when it was asked for.
 */
public class CloudFileItem {
    public String fname;
    public long fsize;
    private final String downloadUrl;
    private final long startTime = System.currentTimeMillis();

    public CloudFileItem(String fname, long fsize, String downloadUrl) {
        this.fname = fname;
        this.fsize = fsize;
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getStartTime() {
        return startTime;
    }
}
