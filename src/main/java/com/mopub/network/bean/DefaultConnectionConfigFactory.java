/*
 * Builds a new ConnectionConfig on every call, the baseline the other factories extend.
 */
package com.mopub.network.bean;

public class DefaultConnectionConfigFactory extends BaseConnectionConfigFactory
{
    @Override
    public ConnectionConfig getConnectionConfig()
    {
        ConnectionConfig connectionConfig = new ConnectionConfig();
        // Each value set here equals the field's own default, so the result matches a bare new
        // ConnectionConfig.
        connectionConfig.setConnectTimeout(15000);
        connectionConfig.setReadTimeout(15000);
        connectionConfig.setWriteTimeout(15000);
        connectionConfig.setRetryConnectCount(0);
        connectionConfig.setDoDnsIntercept(true);
        connectionConfig.setInterceptDomainType(0);
        connectionConfig.setDoCallbackOnUIThread(false);
        //默认跟随重定向
        connectionConfig.setHandleRedirects(true);
        return connectionConfig;
    }
}
