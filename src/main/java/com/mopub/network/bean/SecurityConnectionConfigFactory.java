/*
 * Baseline config with encryption set to encrypt_version_1; every other setting matches
 * DefaultConnectionConfigFactory.
 */
package com.mopub.network.bean;

public class SecurityConnectionConfigFactory extends DefaultConnectionConfigFactory
{
	@Override
	public ConnectionConfig getConnectionConfig()
	{
		ConnectionConfig connectionConfig = super.getConnectionConfig();
		connectionConfig.setEncryptVersion(ConnectionConfig.EncryptVersion.encrypt_version_1);
		return connectionConfig;
	}
}
