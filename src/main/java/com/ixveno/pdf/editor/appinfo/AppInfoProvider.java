/*
 * Fills in the shared AppInfo hooks with app-specific values by passing each call to an existing
 * helper. The version name comes through PackageUtils and the identifier from ShareConfig. The
 * channel comes from OfficeApp and the config value from ConfigManager. JSON conversion and
 * storage go through JsonUtils, and HTTP GET goes through KNetUtil. The class keeps no state of
 * its own.
 */
package com.ixveno.pdf.editor.appinfo;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.share.util.JsonUtils;
import cn.norvavio.base.util.PackageUtils;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.appinfo.AppInfo;
import cn.norvavio.pdf.share.appinfo.config.ConfigManager;

import com.ixveno.pdf.editor.OfficeApp;
import com.mopub.network.KNetUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * appInfo 实现类
 */

public class AppInfoProvider extends AppInfo {

    @Override
    public String getVersionName() {
        return PackageUtils.getVersionName(AppContext.getContext2());
    }

    @Override
    public String getIdentifier() {
        return ShareConfig.getInstance().getIdentifier();
    }

    @Override
    public String getChannel() {
        return OfficeApp.getInstance().getChannelFromPackage();
    }

    @Override
    public String getConfigValue() {
        return ConfigManager.getInstance().getConfig().getValue();
    }

    @Override
    public <T> T fromJson(String json, Class<T> cls) {
        return JsonUtils.fromJson(json, cls);
    }

    @Override
    public <T> T readObject(String json, Class<T> cls) {
        return JsonUtils.readObject(json, cls);
    }

    @Override
    public <T> void writeObject(T t, String key) {
        JsonUtils.writeObject(t, key);
    }

    /**
     * The response text is returned directly from the synchronous call. The declared IOException
     * is left for the caller to handle.
     */
    @Override
    public String httpGet(String url, HashMap<String, String> params) throws IOException {
        return KNetUtil.getSync(url, params, null).stringSafe();
    }
}
