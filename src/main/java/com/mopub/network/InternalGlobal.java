package com.mopub.network;

import java.util.Map;

/**
 * Process-wide values of the network layer: the app version sent in logs and the bridge that net
 * state reports go to.
 */
public final class InternalGlobal
{
    public static volatile String sAppVersion = "";
    public static volatile IBridgeInvoke sBridgeInvoke;

    private InternalGlobal()
    {
    }

    /**
     * Receives the state of finished calls (NetMonitorTag reports).
     */
    public interface IBridgeInvoke
    {
        void netStateReport(NetState netState);
    }

    /**
     * The state of one finished call.
     */
    public static class NetState
    {
        public String url;
        public int netCode;
        public int resultCode;
        public long duration;
        public String apiAlias;
        public Map<String, String> businessMap;
    }
}
