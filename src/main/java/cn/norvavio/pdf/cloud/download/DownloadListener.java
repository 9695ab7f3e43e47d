package cn.norvavio.pdf.cloud.download;

import java.io.File;

/**
 * The course of downloading a cloud file row to the device (CloudDownloader): bytes read so far,
 * then the local file or the error.
 */
public interface DownloadListener {
    void onSuccess(File file);

    void onProgress(long bytesRead);

    void onError(Exception e);
}
