package cn.norvavio.kspay;

import cn.norvavio.kspay.config.PayConfig;
import cn.norvavio.kspay.grs.GrsUrlFactory;

public final class PayHost {
    private static PayConfig sConfig;

    public static PayConfig getConfig() {
        return sConfig;
    }

    public static void initGrs() {
        GrsUrlFactory.init(sConfig.getContext());
    }

    /**
     * Call this before any URL lookup, because initGrs reads the context from this config.
     */
    public static void setConfig(PayConfig config) {
        sConfig = config;
        initGrs();
    }
}
