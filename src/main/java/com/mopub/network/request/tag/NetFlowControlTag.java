/*
 * Holds per-request flow-control settings: an enable flag, a string settings map, a timeout and a
 * list of retry waits. Tags come from BaseBuilder or BussinessBuild, which write straight into one
 * tag instance and return it from build. When a builder is created disabled, the settings map
 * stays null and every setter except setNetFlowControlTag is a no-op, so the tag keeps its
 * defaults. isManual reads the map to tell whether the resource mode or flow type is marked
 * manual.
 */
package com.mopub.network.request.tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetFlowControlTag {

    /**
     * Retry waits in milliseconds: 1000, then 3000, then 5000. Every tag without its own list
     * holds a reference to this single list instance.
     */
    public static final List<Integer> DEFAULT_WAIT_LIST;

    // 限制资源来源为手动
    public static final String VALUE_MANUAL = "manual";

    public static final String PARAM_RES_MODE = "res_mode";
    public static final String PARAM_FLOW_TYPE = "flow_type";
    public static final String PARAM_RES_URL = "res_url";

    static {
        DEFAULT_WAIT_LIST = new ArrayList<Integer>();
        DEFAULT_WAIT_LIST.add(1000);
        DEFAULT_WAIT_LIST.add(3000);
        DEFAULT_WAIT_LIST.add(5000);
    }

    private static final String[] requiredKeys = new String[] {
            // 资源名
            "res_name",
            "app_name"
    };

    protected boolean flowControlEnable = false;
    protected List<Integer> retryTimeMillsList = DEFAULT_WAIT_LIST;

    /**
     * Default timeout, kept unless an enabled builder sets another value.
     */
    protected int timeOut = 7000;

    /**
     * Null for tags built disabled; otherwise seeded with res_mode and flow_type both set to auto.
     */
    protected Map<String, String> settingsMap;

    protected NetFlowControlTag() {
    }

    public List<Integer> getRetryTimeMillsList() {
        return retryTimeMillsList;
    }

    public Map<String, String> getSettingsMap() {
        return settingsMap;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public boolean isFlowControlEnable() {
        return flowControlEnable;
    }

    /**
     * True when either res_mode or flow_type equals manual, the same text as VALUE_MANUAL. E.g.
     * res_mode manual with flow_type auto gives true, and a disabled tag with a null map gives
     * false.
     */
    public boolean isManual() {
        if (settingsMap != null) {
            String resMode = settingsMap.get(PARAM_RES_MODE);
            String flowType = settingsMap.get(PARAM_FLOW_TYPE);
            if ("manual".equals(resMode) || "manual".equals(flowType)) {
                return true;
            }
        }
        return false;
    }

    public static class BaseBuilder {

        /**
         * The single instance every setter mutates. build returns it as is, so calls made after
         * build still change the built tag.
         */
        protected final NetFlowControlTag tag = new NetFlowControlTag();

        /**
         * The enable flag is fixed here and decides whether the later setters have any effect.
         */
        public BaseBuilder(boolean enable) {
            tag.flowControlEnable = enable;
            if (enable) {
                tag.settingsMap = new HashMap<String, String>();
                tag.settingsMap.put(PARAM_RES_MODE, "auto");
                tag.settingsMap.put(PARAM_FLOW_TYPE, "auto");
            }
        }

        public NetFlowControlTag build() {
            return tag;
        }

        public BaseBuilder setAppName(String val) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put("app_name", val);
            }
            return this;
        }

        public BaseBuilder setClientDist(String val) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put("client_dist", val);
            }
            return this;
        }

        public BaseBuilder setClientVer(String val) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put("client_ver", val);
            }
            return this;
        }

        public BaseBuilder setFlowType(String val) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put(PARAM_FLOW_TYPE, val);
            }
            return this;
        }

        /**
         * Copies another tag into this one. Its settings are merged over the current map,
         * overwriting the same keys. Its enable flag, timeout and retry list reference replace
         * this builder's. Both this builder and the given tag must have been created enabled,
         * because both maps are used directly. Setters called afterwards follow the copied enable
         * flag.
         */
        public BaseBuilder setNetFlowControlTag(NetFlowControlTag netFlowControlTag) {
            if (netFlowControlTag != null) {
                tag.settingsMap.putAll(netFlowControlTag.settingsMap);
                tag.flowControlEnable = netFlowControlTag.flowControlEnable;
                tag.timeOut = netFlowControlTag.timeOut;
                tag.retryTimeMillsList = netFlowControlTag.retryTimeMillsList;
            }
            return this;
        }

        public BaseBuilder setOldRes(String val) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put("old_res", val);
            }
            return this;
        }

        public BaseBuilder setResMode(String val) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put(PARAM_RES_MODE, val);
            }
            return this;
        }

        public BaseBuilder setResName(String val) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put("res_name", val);
            }
            return this;
        }

        public BaseBuilder setResUrl(String val) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put(PARAM_RES_URL, val);
            }
            return this;
        }

        /**
         * Stores the given list by reference, so the tag sees later changes to it.
         */
        public BaseBuilder setRetryTimeMillsList(List<Integer> val) {
            if (tag.flowControlEnable) {
                tag.retryTimeMillsList = val;
            }
            return this;
        }

        public BaseBuilder setTimeOut(int val) {
            if (tag.flowControlEnable) {
                tag.timeOut = val;
            }
            return this;
        }

        public BaseBuilder setUserType(String val) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put("user_type", val);
            }
            return this;
        }
    }

    /**
     * 流量控制模块控制，使用时请注意必填参数配置
     *
     */
    public static class BussinessBuild extends BaseBuilder {

        public BussinessBuild(boolean enable) {
            super(enable);
        }

        @Override
        public NetFlowControlTag build() {
            if (tag.isFlowControlEnable() && tag.settingsMap != null) {
                for (String key : requiredKeys) {
                    tag.settingsMap.containsKey(key);
                }
            }
            return super.build();
        }
    }

}
