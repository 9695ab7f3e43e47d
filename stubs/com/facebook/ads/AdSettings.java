// Stands in for the Audience Network settings: the test devices registered.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> TEST_DEVICES = new LinkedHashSet<>();

    private AdSettings() {
    }

    public static synchronized void addTestDevice(String deviceIdHash) {
        TEST_DEVICES.add(deviceIdHash);
    }

    public static synchronized boolean isTestDevice(String deviceIdHash) {
        return TEST_DEVICES.contains(deviceIdHash);
    }
}
