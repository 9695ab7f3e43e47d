// Stand-in for the Facebook SDK's FacebookSdk (facebook-core): initialisation only.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FacebookSdk {
    private static Context applicationContext;
    private static Executor executor;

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

    /** The SDK's background executor. */
    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "facebook-sdk");
                t.setDaemon(true);
                return t;
            });
        }
        return executor;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
