// Stands in for the ad SDK's settings (app key, channel, advertising id, GDPR flags): kept in memory.
package com.mopub.common.util;

public final class AdConfigUtil {
    private static volatile String appKey;
    private static volatile String channel;
    private static volatile String gaid;
    private static volatile boolean admobGdprOpen;
    private static volatile boolean fbGdprOpen;

    private AdConfigUtil() {
    }

    public static void setAppKey(String key) { appKey = key; }

    public static String getAppKey() { return appKey; }

    public static void setChannel(String c) { channel = c; }

    public static String getChannel() { return channel; }

    public static void setGaid(String id) { gaid = id; }

    public static String getGaid() { return gaid; }

    public static void setAdmobGdprOpen(boolean open) { admobGdprOpen = open; }

    public static boolean isAdmobGdprOpen() { return admobGdprOpen; }

    public static void setFbGdprOpen(boolean open) { fbGdprOpen = open; }

    public static boolean isFbGdprOpen() { return fbGdprOpen; }
}
