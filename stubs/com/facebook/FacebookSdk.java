// Stand-in for the Facebook SDK's FacebookSdk (facebook-core): initialisation only.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public interface InitializeCallback {
        void onInitialized();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
        applicationContext = context.getApplicationContext();
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
