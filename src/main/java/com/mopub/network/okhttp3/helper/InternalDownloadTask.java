package com.mopub.network.okhttp3.helper;

import com.mopub.network.annotation.DownloadStatus;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.response.DownloadCallback;

import java.io.File;

/**
 * The download state behind a DownloadTask: its request and callback, its DownloadStatus and the
 * part file the bytes go to until they are complete.
 */
public class InternalDownloadTask
{
    private final DownloadFileRequest request;
    private final DownloadCallback callback;
    private volatile int downloadStatus = DownloadStatus.INIT;
    private volatile boolean resuming;

    public InternalDownloadTask(DownloadFileRequest request, DownloadCallback callback)
    {
        this.request = request;
        this.callback = callback;
    }

    public DownloadFileRequest getRequest()
    {
        return request;
    }

    public DownloadCallback getCallback()
    {
        return callback;
    }

    public int getDownloadStatus()
    {
        return downloadStatus;
    }

    public void setDownloadStatus(@DownloadStatus int downloadStatus)
    {
        this.downloadStatus = downloadStatus;
    }

    public File getTempFile()
    {
        return new File(request.getTempPath());
    }

    /**
     * Bytes already kept in the part file.
     */
    public long getRecordSize()
    {
        File temp = getTempFile();
        return temp.exists() ? temp.length() : 0;
    }

    /**
     * Drops the part file, so the next try starts from the first byte.
     */
    public void deleteFile()
    {
        File temp = getTempFile();
        if(temp.exists() && !temp.delete())
        {
            temp.deleteOnExit();
        }
    }

    /**
     * Only a paused download can go on; it is marked to report onResume when its next try starts.
     */
    public synchronized boolean resume()
    {
        if(downloadStatus != DownloadStatus.PAUSE)
        {
            return false;
        }
        downloadStatus = DownloadStatus.INIT;
        resuming = true;
        return true;
    }

    /**
     * True once after resume().
     */
    public synchronized boolean takeResuming()
    {
        boolean r = resuming;
        resuming = false;
        return r;
    }
}
