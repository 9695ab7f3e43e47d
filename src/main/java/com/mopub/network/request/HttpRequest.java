package com.mopub.network.request;

import com.mopub.network.annotation.ContentType;
import com.mopub.network.annotation.Encoding;
import com.mopub.network.annotation.RequestMethod;

import java.io.UnsupportedEncodingException;

/**
 * A request whose response is read into memory. A body set here is sent as it is; without one,
 * a POST sends its parameters as a form.
 */
public class HttpRequest extends BaseHttpRequest
{
    private byte[] body;
    private String contentType;

    public HttpRequest(String url, @RequestMethod int method)
    {
        super(url, method);
    }

    public byte[] getBody()
    {
        return body;
    }

    public String getContentType()
    {
        return contentType;
    }

    public void setBody(byte[] body, @ContentType String contentType)
    {
        this.body = body;
        this.contentType = contentType;
    }

    /**
     * Encodes the text with the config's request encoding (UTF-8 when none is set).
     */
    public void setBody(String body, @ContentType String contentType)
    {
        String encoding = getConnectionConfig().getRequestEncoding();
        try
        {
            setBody(body == null ? null : body.getBytes(encoding != null ? encoding : Encoding.UTF_8), contentType);
        }
        catch(UnsupportedEncodingException e)
        {
            throw new IllegalArgumentException(e);
        }
    }
}
