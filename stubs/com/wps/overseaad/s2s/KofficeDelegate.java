// Stands in for the S2S ad SDK's host delegate: the app tells it the user, sign-in and privilege
// state and receives its ad events.
package com.wps.overseaad.s2s;

import java.util.Map;

public abstract class KofficeDelegate {
    private static volatile KofficeDelegate delegate;

    public static void inject(KofficeDelegate d) {
        delegate = d;
    }

    public static KofficeDelegate get() {
        return delegate;
    }

    public abstract String getUserId();

    public abstract boolean isPrivilege();

    public abstract boolean isSignIn();

    public abstract void reportAd2FB(String eventName, Map<String, String> params);
}
