package com.mopub.network.request;

import com.mopub.network.annotation.RequestMethod;

/**
 * A GET whose body is written to savePath. The bytes go first to a part file beside it
 * (savePath + ".part"), from which a paused or failed download goes on with a Range request.
 */
public class DownloadFileRequest extends BaseHttpRequest
{
    private final String savePath;

    public DownloadFileRequest(String url, String savePath)
    {
        super(url, RequestMethod.GET);
        this.savePath = savePath;
    }

    public String getSavePath()
    {
        return savePath;
    }

    public String getTempPath()
    {
        return savePath + ".part";
    }
}
