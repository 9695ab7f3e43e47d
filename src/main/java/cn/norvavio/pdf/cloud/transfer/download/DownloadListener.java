package cn.norvavio.pdf.cloud.transfer.download;

/**
 * The course of one Downloader download, on the main thread.
 */
public interface DownloadListener {
    void onDownloadStart();

    /**
     * progress: 0..1 of total bytes.
     */
    void onProgress(float progress, long total);

    void onDownloadPause();

    void onDownloadFinish();

    void onDownloadCancel();

    void onDownloadError(String errMsg);

    void onDownloadSuccess(String path);

    void onConnectError(String errMsg);
}
