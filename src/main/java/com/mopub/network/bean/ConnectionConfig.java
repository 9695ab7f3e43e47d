/*
 * Mutable settings for one HTTP connection: timeouts, retry count and interval, charset choices,
 * certificate source, proxy, DNS interception, redirect handling, callback threading and stat
 * reporting. Every field starts with a usable default, so a bare new instance works, and the
 * factory classes start from one and override a few setters. No setter checks its argument, so
 * negative timeouts or counts are stored as given. The nested EncryptVersion enum converts between
 * stored integers and encryption modes.
 */
package com.mopub.network.bean;

import java.io.InputStream;
import java.net.ProxySelector;

public class ConnectionConfig
{
    /**
     * The connect, read and write timeouts all start at 15000.
     */
    private int connectTimeout = 15000;
    private EncryptVersion encryptVersion = EncryptVersion.encrypt_none;
    private String httpsCertificate;
    /**
     * The certificate can come as a string or a stream; the stream is held as passed and is
     * neither read nor closed in this class.
     */
    private InputStream httpsCertificateStream;
    /**
     * Starts at 0, the same value each shown factory sets explicitly.
     */
    private int interceptDomainType;
    private int readTimeout = 15000;
    /**
     * Both encodings start null, meaning none has been chosen here.
     */
    private String requestEncoding = null;
    private String responseEncoding = null;
    /**
     * No retries by default; DefaultWebSocketConfigFactory raises this to 10.
     */
    private int retryConnectCount = 0;
    //重连间隔
    private int retryDefaultInterval = 0;
    private int writeTimeout = 15000;
    private boolean doDnsIntercept = true;
    // 是否在进入异步回调前强制切换为UI线程
    private boolean doCallbackOnUIThread = false;
    // 是否处理重定向
    private boolean handleRedirects = true;
    // 是否不对当前HTTP请求进行编码
    private boolean noRequestEncoding = false;
    // 是否进行OPSTAT数据上报
    private boolean doOPStatReport = false;
    //代理
    private ProxySelector proxySelector;

    public int getConnectTimeout()
    {
        return connectTimeout;
    }

    public EncryptVersion getEncryptVersion()
    {
        return encryptVersion;
    }

    public String getHttpsCertificate()
    {
        return httpsCertificate;
    }

    public InputStream getHttpsCertificateStream()
    {
        return httpsCertificateStream;
    }

    public int getInterceptDomainType()
    {
        return interceptDomainType;
    }

    /**
     * Null unless set; no proxy selector is created in this class.
     */
    public ProxySelector getProxySelector() {
        return proxySelector;
    }

    public int getReadTimeout()
    {
        return readTimeout;
    }

    public String getRequestEncoding()
    {
        return requestEncoding;
    }

    public String getResponseEncoding()
    {
        return responseEncoding;
    }

    public int getRetryConnectCount()
    {
        return retryConnectCount;
    }

    public int getRetryDefaultInterval()
    {
        return retryDefaultInterval;
    }

    public int getWriteTimeout()
    {
        return writeTimeout;
    }

    public boolean isDoCallbackOnUIThread()
    {
        return doCallbackOnUIThread;
    }

    public boolean isDoDnsIntercept()
    {
        return doDnsIntercept;
    }

    public boolean isDoOPStatReport()
    {
        return doOPStatReport;
    }

    public boolean isHandleRedirects()
    {
        return handleRedirects;
    }

    public boolean isNoRequestEncoding()
    {
        return noRequestEncoding;
    }

    public void setConnectTimeout(int time)
    {
        connectTimeout = time;
    }

    public void setDoCallbackOnUIThread(boolean doCallbackOnUIThread)
    {
        this.doCallbackOnUIThread = doCallbackOnUIThread;
    }

    public void setDoDnsIntercept(boolean enable)
    {
        doDnsIntercept = enable;
    }

    public void setDoOPStatReport(boolean doOPStatReport)
    {
        this.doOPStatReport = doOPStatReport;
    }

    public void setEncryptVersion(EncryptVersion encryptVersion)
    {
        this.encryptVersion = encryptVersion;
    }

    public void setHandleRedirects(boolean handleRedirects)
    {
        this.handleRedirects = handleRedirects;
    }

    public void setHttpsCertificate(String parm)
    {
        httpsCertificate = parm;
    }

    public void setHttpsCertificateStream(InputStream httpsCertificateStream)
    {
        this.httpsCertificateStream = httpsCertificateStream;
    }

    public void setInterceptDomainType(int interceptDomainType)
    {
        this.interceptDomainType = interceptDomainType;
    }

    public void setNoRequestEncoding(boolean noRequestEncoding)
    {
        this.noRequestEncoding = noRequestEncoding;
    }

    public void setProxySelector(ProxySelector proxySelector) {
        this.proxySelector = proxySelector;
    }

    public void setReadTimeout(int time)
    {
        readTimeout = time;
    }

    public void setRequestEncoding(String requestEncoding)
    {
        this.requestEncoding = requestEncoding;
    }

    public void setResponseEncoding(String responseEncoding)
    {
        this.responseEncoding = responseEncoding;
    }

    public void setRetryConnectCount(int count)
    {
        retryConnectCount = count;
    }

    public void setRetryDefaultInterval(int interval)
    {
        retryDefaultInterval = interval;
    }

    public void setWriteTimeout(int time)
    {
        writeTimeout = time;
    }

    /**
     * Encryption mode paired with an integer value; encrypt_none is the default held by
     * ConnectionConfig.
     */
    public enum EncryptVersion
    {
        encrypt_none(0),
        encrypt_version_1(1),
        encrypt_version_2(2);

        private int version;

        EncryptVersion(int version)
        {
            this.version = version;
        }

        /**
         * Looks up by array position, which works because each constant's version equals its
         * ordinal: 1 gives encrypt_version_1, while -1 or 3 fall back to encrypt_none instead of
         * throwing.
         */
        public static EncryptVersion versionToType(int version)
        {
            EncryptVersion[] encryptVersions = EncryptVersion.values();
            if(version >= 0 && version < encryptVersions.length)
            {
                return encryptVersions[version];
            }
            return encrypt_none;
        }

        public int getVersion()
        {
            return version;
        }

    }
}
