/*
 * Turns the baseline config into a WebSocketConfig with 10 reconnect attempts, a ten-entry delay
 * table in seconds, and a ping interval of 1000.
 */
package com.mopub.network.bean;

import java.util.concurrent.TimeUnit;

public class DefaultWebSocketConfigFactory extends DefaultConnectionConfigFactory
{
    private static final int[] retryIntervals = {2, 2, 2, 4, 8, 16, 32, 32, 32, 32};

    @Override
    public ConnectionConfig getConnectionConfig()
    {
        ConnectionConfig connectionConfig = super.getConnectionConfig();
        connectionConfig.setRetryConnectCount(10);
        WebSocketConfig wsConfig = new WebSocketConfig(connectionConfig);
        // 尝试重连间隔：单位秒
        wsConfig.setRetryIntervals(retryIntervals, TimeUnit.SECONDS);
        // 心跳包间隔
        wsConfig.setPingInterval(1000);
        return wsConfig;
    }

    public WebSocketConfig getWebSocketConfig()
    {
        // The cast holds because getConnectionConfig in this class returns a WebSocketConfig; each
        // call builds a new one.
        return (WebSocketConfig) getConnectionConfig();
    }
}
