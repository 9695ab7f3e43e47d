package com.mopub.network.request;

import com.mopub.network.annotation.ContentType;
import com.mopub.network.annotation.RequestMethod;

import java.io.File;

/**
 * A multipart/form-data POST of one file under the form field fileKey, with the parameters as
 * further form fields.
 */
public class UploadFileRequest extends BaseHttpRequest
{
    private final File file;
    private String fileKey = "file";
    private String fileContentType = ContentType.STREAM;

    public UploadFileRequest(String url, File file)
    {
        super(url, RequestMethod.POST);
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }

    public String getFileKey()
    {
        return fileKey;
    }

    public void setFileKey(String fileKey)
    {
        this.fileKey = fileKey;
    }

    public String getFileContentType()
    {
        return fileContentType;
    }

    public void setFileContentType(String fileContentType)
    {
        this.fileContentType = fileContentType;
    }
}
