/*
 * Abstract source of ConnectionConfig objects; each subclass chooses the settings returned.
 */
package com.mopub.network.bean;

public abstract class BaseConnectionConfigFactory
{
    public abstract ConnectionConfig getConnectionConfig();
}
