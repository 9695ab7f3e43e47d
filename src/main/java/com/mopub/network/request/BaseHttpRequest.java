package com.mopub.network.request;

import android.net.Uri;

import com.mopub.network.annotation.RequestMethod;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.DefaultConnectionConfigFactory;
import com.mopub.network.request.tag.NetMonitorTag;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What every request has: url, method (RequestMethod), headers, parameters, a tag that groups
 * running tasks, the ConnectionConfig and the order of the current retry (0 for the first try).
 * GET, HEAD and DELETE carry the parameters in the query; the other methods send them as a form
 * unless a body is set.
 */
public class BaseHttpRequest
{
    protected String url;
    protected int method;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected String tag;
    protected ConnectionConfig connectionConfig;
    protected NetMonitorTag netMonitorTag;
    protected volatile int curRetryOrder;

    public BaseHttpRequest(String url, @RequestMethod int method)
    {
        this.url = url;
        this.method = method;
    }

    public String getUrl()
    {
        return url;
    }

    public int getMethod()
    {
        return method;
    }

    public String getMethodName()
    {
        switch(method)
        {
            case RequestMethod.POST: return "POST";
            case RequestMethod.PUT: return "PUT";
            case RequestMethod.DELETE: return "DELETE";
            case RequestMethod.HEAD: return "HEAD";
            case RequestMethod.OPTIONS: return "OPTIONS";
            case RequestMethod.TRACE: return "TRACE";
            case RequestMethod.PATCH: return "PATCH";
            default: return "GET";
        }
    }

    /**
     * True when the parameters go into the query rather than a body.
     */
    public boolean isParamsInQuery()
    {
        return method == RequestMethod.GET || method == RequestMethod.HEAD || method == RequestMethod.DELETE;
    }

    /**
     * The url with the parameters appended to its query when they go there.
     */
    public String getFullUrl()
    {
        if(!isParamsInQuery() || params.isEmpty())
        {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for(Map.Entry<String, String> e : params.entrySet())
        {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder.build().toString();
    }

    public Map<String, String> getHeaders()
    {
        return headers;
    }

    public void setHeaders(Map<String, String> headers)
    {
        if(headers != null)
        {
            this.headers.putAll(headers);
        }
    }

    public void addHeader(String key, String value)
    {
        headers.put(key, value);
    }

    public Map<String, String> getParams()
    {
        return params;
    }

    public void setParams(Map<String, String> params)
    {
        if(params != null)
        {
            this.params.putAll(params);
        }
    }

    public void addParam(String key, String value)
    {
        params.put(key, value);
    }

    /**
     * The tag under which the running task is kept; the url when none was set.
     */
    public String getTag()
    {
        return tag != null ? tag : url;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    public ConnectionConfig getConnectionConfig()
    {
        if(connectionConfig == null)
        {
            connectionConfig = new DefaultConnectionConfigFactory().getConnectionConfig();
        }
        return connectionConfig;
    }

    public void setConnectionConfig(ConnectionConfig connectionConfig)
    {
        this.connectionConfig = connectionConfig;
    }

    public NetMonitorTag getNetMonitorTag()
    {
        return netMonitorTag;
    }

    public void setNetMonitorTag(NetMonitorTag netMonitorTag)
    {
        this.netMonitorTag = netMonitorTag;
    }

    public int getCurRetryOrder()
    {
        return curRetryOrder;
    }

    public void setCurRetryOrder(int curRetryOrder)
    {
        this.curRetryOrder = curRetryOrder;
    }
}
