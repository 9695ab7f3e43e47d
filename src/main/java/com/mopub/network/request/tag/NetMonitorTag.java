/*
 * Carries per-request monitoring data: an API alias, a plugin version, business key-values and an
 * auto-report flag. It also holds a NetStateReporter that sends network state through a bridge.
 * The reporter does nothing until onCallEnd supplies a bridge and a NetState; each report call
 * then merges extra key-values into that NetState and sends it again. Tags are made through
 * Builder, which mutates and returns one instance.
 */
package com.mopub.network.request.tag;

import com.mopub.network.InternalGlobal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 监测打标类
 *
 */
public class NetMonitorTag {

    private boolean needAutoReport = true;

    /**
     * Each tag gets its own reporter unless the builder swaps one in. It must stay non-null for
     * the report methods.
     */
    private NetStateReporter reporter = new NetStateReporter();
    private String apiAlias;
    private String pluginVersion;
    private Map<String, String> businessMap;

    /**
     * 请求结束后上报网络状态
     */
    public static final class NetStateReporter {

        private InternalGlobal.IBridgeInvoke bridgeInvoke;
        private InternalGlobal.NetState netState;

        public NetStateReporter() {
        }

        public void onCallEnd(InternalGlobal.IBridgeInvoke bridgeInvoke, InternalGlobal.NetState netState) {
            this.bridgeInvoke = bridgeInvoke;
            this.netState = netState;
        }

        /**
         * Calls made before onCallEnd are dropped silently. A null or empty map still sends the
         * report but adds nothing. Otherwise the entries overwrite same-named keys in the
         * NetState's business map, which is created on first use and grows across calls.
         */
        public final void report(Map<String, String> map) {
            if (bridgeInvoke == null || netState == null) {
                return;
            }
            if (map != null && !map.isEmpty()) {
                if (netState.businessMap == null) {
                    netState.businessMap = new HashMap<String, String>();
                }
                netState.businessMap.putAll(map);
            }
            bridgeInvoke.netStateReport(netState);
        }

        public final void report(String key, String value) {
            report(Collections.singletonMap(key, value));
        }
    }

    NetMonitorTag() {
    }

    public String getApiAlias() {
        return apiAlias;
    }

    /**
     * Separate from the NetState map that report fills; report does not copy these entries.
     */
    public Map<String, String> getBusinessMap() {
        return businessMap;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public NetStateReporter getReporter() {
        return this.reporter;
    }

    public boolean isNeedAutoReport() {
        return needAutoReport;
    }

    public void report(String key, String value) {
        this.reporter.report(key, value);
    }

    public void report(Map<String, String> map) {
        this.reporter.report(map);
    }

    /**
     * Sends the current NetState with nothing added.
     */
    public void report() {
        this.reporter.report(Collections.<String, String>emptyMap());
    }


    public static class Builder {

        protected NetMonitorTag tag;

        public Builder() {
            tag = new NetMonitorTag();
        }

        /**
         * The map is created on the first call, so a tag with no business keys returns null from
         * getBusinessMap.
         */
        public Builder addBusinessKeyValue(String key, String value) {
            if (tag.businessMap == null) {
                tag.businessMap = new HashMap<String, String>();
            }
            tag.businessMap.put(key, value);
            return this;
        }

        public NetMonitorTag build() {
            return tag;
        }

        public Builder needAutoReport(boolean needAutoReport) {
            tag.needAutoReport = needAutoReport;
            return this;
        }

        public Builder setApiAlias(String apiAlias) {
            tag.apiAlias = apiAlias;
            return this;
        }

        public Builder setNetStateReporter(NetStateReporter reporter) {
            tag.reporter = reporter;
            return this;
        }

        public Builder setPluginVersion(String pluginVersion) {
            tag.pluginVersion = pluginVersion;
            return this;
        }


    }

}
