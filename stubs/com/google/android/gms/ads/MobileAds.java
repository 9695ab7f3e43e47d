// Stands in for the mobile ads SDK's global settings.
package com.google.android.gms.ads;

public final class MobileAds {
    private static volatile RequestConfiguration configuration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration c) {
        configuration = c;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return configuration;
    }
}
