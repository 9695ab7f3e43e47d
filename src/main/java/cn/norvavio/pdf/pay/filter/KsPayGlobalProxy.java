package cn.norvavio.pdf.pay.filter;

import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.kspay.config.api.GroupProvider;

import devkit.config.local.LocalDebugConfig;

/**
 * The zone group kspay resolves the pay service in. Release builds leave it empty, so the
 * account's zone decides; other builds may force a group with "kpay_grs_group" in the local
 * debug config.
 */
public class KsPayGlobalProxy implements GroupProvider {
    @Override
    public String getGroup() {
        if (BaseBuildConfig.IS_RELEASE || !LocalDebugConfig.INSTANCE.isEnabled()) {
            return "";
        }
        String group = LocalDebugConfig.INSTANCE.getString("kpay_grs_group", "");
        return group != null ? group : "";
    }
}
