package com.mopub.network.okhttp3.response;

import android.graphics.Bitmap;

import com.mopub.network.bean.ResultCode;
import com.mopub.network.response.IHttpResponse;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * IHttpResponse over an okhttp Response, or over the exception that stood in its way. The result
 * code comes from the HTTP status or the failure kind (ResultCode); the *Safe variants return
 * null instead of throwing.
 */
public class OkHttpResponse implements IHttpResponse
{
    private final String url;
    private final String tag;
    private final Response response;
    private final Exception exception;
    private final String responseEncoding;
    private final int resultCode;
    private final IResponseParser parser = new ResponseParser();

    public OkHttpResponse(String url, String tag, Response response, Exception exception, String responseEncoding)
    {
        this.url = url;
        this.tag = tag;
        this.response = response;
        this.exception = exception;
        this.responseEncoding = responseEncoding;
        this.resultCode = response != null ? mapNetCode(response.code()) : mapException(exception);
    }

    /**
     * 2xx is SUCCESS; the statuses the server tells apart get their codes; another status is
     * EXCEPTION_UNKNOWN.
     */
    public static int mapNetCode(int netCode)
    {
        if(netCode >= 200 && netCode < 300)
        {
            return ResultCode.SUCCESS;
        }
        switch(netCode)
        {
            case 400: return ResultCode.NET_CODE_400_REQUEST_PARAM_ERROR;
            case 404: return ResultCode.NET_CODE_404_SERVER_NOT_FOUND;
            case 500: return ResultCode.NET_CODE_500_SERVER_ERROR;
            case 502: return ResultCode.NET_CODE_502_GATEWAY_BAD;
            case 504: return ResultCode.NET_CODE_504_GATEWAY_TIMEOUT;
            default: return ResultCode.EXCEPTION_UNKNOWN;
        }
    }

    public static int mapException(Exception e)
    {
        if(e == null)
        {
            return ResultCode.RESPONSE_NULL;
        }
        if(e instanceof SocketTimeoutException)
        {
            String msg = String.valueOf(e.getMessage()).toLowerCase();
            return msg.contains("connect") ? ResultCode.EXCEPTION_CONNECTION_TIMEOUT : ResultCode.EXCEPTION_READ_WRITE_TIMEOUT;
        }
        if(e instanceof UnknownHostException)
        {
            return ResultCode.EXCEPTION_UNKNOWN_HOST;
        }
        if(e instanceof SSLException)
        {
            return ResultCode.EXCEPTION_SSL_PEER_UNVERIFIED;
        }
        if(e instanceof UnsupportedEncodingException)
        {
            return ResultCode.EXCEPTION_UNSUPPORTED_ENCODING;
        }
        if(e instanceof FileNotFoundException || e instanceof SecurityException)
        {
            return ResultCode.EXCEPTION_SDCARD_PERMISSION_DENIED;
        }
        if(e instanceof InterruptedIOException && "timeout".equals(e.getMessage()))
        {
            return ResultCode.EXCEPTION_READ_WRITE_TIMEOUT;
        }
        if(e instanceof IOException && "Canceled".equals(e.getMessage()))
        {
            return ResultCode.USER_CANCELED;
        }
        return ResultCode.EXCEPTION_UNKNOWN;
    }

    public Response getOkHttpResponse()
    {
        return response;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        Map<String, String> map = new LinkedHashMap<>();
        if(response != null)
        {
            for(String name : response.headers().names())
            {
                map.put(name, response.header(name));
            }
        }
        return map;
    }

    @Override
    public int getNetCode()
    {
        return response != null ? response.code() : -1;
    }

    @Override
    public int getResultCode()
    {
        return resultCode;
    }

    @Override
    public long getContentLength()
    {
        ResponseBody body = response != null ? response.body() : null;
        return body != null ? body.contentLength() : -1;
    }

    @Override
    public String getContentType()
    {
        return response != null ? response.header("Content-Type") : null;
    }

    @Override
    public String getHeaderContentEncoding()
    {
        return response != null ? response.header("Content-Encoding") : null;
    }

    @Override
    public InputStream getInputStream()
    {
        ResponseBody body = response != null ? response.body() : null;
        return body != null ? body.byteStream() : null;
    }

    @Override
    public String getResponseUrl()
    {
        return response != null ? response.request().url().toString() : url;
    }

    @Override
    public boolean isSuccess()
    {
        return resultCode == ResultCode.SUCCESS;
    }

    @Override
    public Exception getException()
    {
        return exception;
    }

    private void checkResponse() throws IOException
    {
        if(response == null)
        {
            throw exception instanceof IOException ? (IOException) exception : new IOException(exception);
        }
    }

    @Override
    public String string() throws IOException
    {
        checkResponse();
        return parser.string(response, responseEncoding);
    }

    @Override
    public String stringSafe()
    {
        try
        {
            return string();
        }
        catch(Exception e)
        {
            return null;
        }
    }

    @Override
    public Bitmap toBitmap() throws IOException
    {
        checkResponse();
        return parser.toBitmap(response);
    }

    @Override
    public Bitmap toBitmapSafe()
    {
        try
        {
            return toBitmap();
        }
        catch(Exception e)
        {
            return null;
        }
    }

    @Override
    public byte[] toBytes() throws IOException
    {
        checkResponse();
        return parser.toBytes(response);
    }

    @Override
    public byte[] toBytesSafe()
    {
        try
        {
            return toBytes();
        }
        catch(Exception e)
        {
            return null;
        }
    }

    @Override
    public String getTag()
    {
        return tag;
    }

    @Override
    public void close()
    {
        if(response != null)
        {
            response.close();
        }
    }
}
