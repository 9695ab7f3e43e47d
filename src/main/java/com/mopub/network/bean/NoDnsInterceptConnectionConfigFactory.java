/*
 * Baseline config with DNS interception turned off; the domain type stays 0 as in the parent
 * factory.
 */
package com.mopub.network.bean;

public class NoDnsInterceptConnectionConfigFactory extends DefaultConnectionConfigFactory
{
    @Override
    public ConnectionConfig getConnectionConfig()
    {
        ConnectionConfig connectionConfig = super.getConnectionConfig();
        connectionConfig.setDoDnsIntercept(false);
        connectionConfig.setInterceptDomainType(0);
        return connectionConfig;
    }
}
