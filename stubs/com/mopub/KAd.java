// Stands in for the ad SDK's entry (MoPub-derived fork): keeps the application context; no ad
// network is reached.
package com.mopub;

import android.content.Context;

import com.mopub.common.util.AppGlobal;

public final class KAd {
    private static volatile boolean initialized;

    private KAd() {
    }

    public static void init(Context context) {
        init(context, "");
    }

    public static void init(Context context, String appId) {
        AppGlobal.setContext(context.getApplicationContext());
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
