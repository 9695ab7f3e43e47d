/*
 * Extends ConnectionConfig with a ping interval and a table of reconnect delays with their time
 * unit. It is built from an existing config, and the delay array is copied on the way in and on
 * the way out, so callers cannot change the stored table.
 */
package com.mopub.network.bean;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class WebSocketConfig extends ConnectionConfig
{


    /**
     * Stays 0 until setPingInterval is called.
     */
    private int pingInterval = 0;
    private int[] retryIntervalArray;
    private TimeUnit retryIntervalUnit;

    /**
     * Copies timeouts, certificate fields, domain type, encodings and retry settings; the
     * remaining fields keep ConnectionConfig's defaults.
     */
    public WebSocketConfig(ConnectionConfig connectionConfig)
    {
        this.setConnectTimeout(connectionConfig.getConnectTimeout());
        this.setHttpsCertificate(connectionConfig.getHttpsCertificate());
        this.setHttpsCertificateStream(connectionConfig.getHttpsCertificateStream());
        this.setInterceptDomainType(connectionConfig.getInterceptDomainType());
        this.setReadTimeout(connectionConfig.getReadTimeout());
        this.setRequestEncoding(connectionConfig.getRequestEncoding());
        this.setResponseEncoding(connectionConfig.getResponseEncoding());
        this.setRetryConnectCount(connectionConfig.getRetryConnectCount());
        this.setRetryDefaultInterval(connectionConfig.getRetryDefaultInterval());
        this.setWriteTimeout(connectionConfig.getWriteTimeout());
    }

    /**
     * 获取心跳包的发包间隔
     *
     * @return 心跳包的发包间隔
     */
    public int getPingInterval()
    {
        return pingInterval;
    }

    /**
     * 获取尝试重连的时间间隔
     */
    public int[] getRetryIntervalArray()
    {
        return Arrays.copyOf(retryIntervalArray, retryIntervalArray.length);
    }

    /**
     * 获取尝试重连时间间隔的单位
     */
    public TimeUnit getRetryIntervalUnit()
    {
        return retryIntervalUnit;
    }

    /**
     * Package-private, so only classes in this package, such as DefaultWebSocketConfigFactory, can
     * set the delay table.
     */
    void setRetryIntervals(int[] retryArray, TimeUnit timeUnit)
    {
        this.retryIntervalArray = Arrays.copyOf(retryArray, retryArray.length);
        this.retryIntervalUnit = timeUnit;
    }

    public void setPingInterval(int intervalInMills)
    {
        this.pingInterval = intervalInMills;
    }
}
