package cn.norvavio.pdf.document.clouddocument.download.downloadUtils;

/**
 * One cloud download as DownloadManager reports it: the file, its size, when it started and how many
 * bytes have arrived.
 */
public class DownloadManagerInfo {
    private final String downloadUrl;
    private String fileName;
    private long fileSize;
    private long startTime;
    private long progress;

    public DownloadManagerInfo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
