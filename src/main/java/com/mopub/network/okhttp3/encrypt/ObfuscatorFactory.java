package com.mopub.network.okhttp3.encrypt;

import com.mopub.network.bean.ConnectionConfig.EncryptVersion;

import java.io.IOException;

import okhttp3.Response;

/**
 * Picks the body decoder for a response from the encryption version it names in its
 * "Encrypt-Version" header (none when absent). A plain body is passed through; no other scheme is
 * known to this layer, so such a body is refused.
 */
public final class ObfuscatorFactory
{
    public static final String HEADER_ENCRYPT_VERSION = "Encrypt-Version";

    private static final IObfuscator NONE = new IObfuscator()
    {
        @Override
        public byte[] decryptBody(byte[] body)
        {
            return body;
        }
    };

    private ObfuscatorFactory()
    {
    }

    public interface IObfuscator
    {
        byte[] decryptBody(byte[] body) throws IOException;
    }

    public static IObfuscator getObfuscator(Response response)
    {
        String header = response == null ? null : response.header(HEADER_ENCRYPT_VERSION);
        int version = 0;
        try
        {
            version = header == null ? 0 : Integer.parseInt(header.trim());
        }
        catch(NumberFormatException ignored)
        {
        }
        final EncryptVersion encryptVersion = EncryptVersion.versionToType(version);
        if(encryptVersion == EncryptVersion.encrypt_none)
        {
            return NONE;
        }
        return new IObfuscator()
        {
            @Override
            public byte[] decryptBody(byte[] body) throws IOException
            {
                throw new IOException("unsupported body encryption " + encryptVersion);
            }
        };
    }
}
