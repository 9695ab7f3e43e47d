package cn.norvavio.pdf.share.common;

import cn.norvavio.pdf.share.appinfo.AppInfo;

/**
 * Holds the app's AppInfo, set once at start.
 */
public final class AppProviders {

    private static volatile AppInfo provider;

    private AppProviders() {
    }

    public static void setProvider(AppInfo appInfo) {
        provider = appInfo;
    }

    public static AppInfo getProvider() {
        return provider;
    }
}
