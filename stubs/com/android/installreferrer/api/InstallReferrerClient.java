// Stands in for the Play Install Referrer library (com.android.installreferrer). There is no Play
// Store here: the referrer is the one kept in the shared preferences "play_store_referrer" (key
// "referrer", as a test or the legacy INSTALL_REFERRER broadcast would leave it); without one the
// service answers SERVICE_UNAVAILABLE.
package com.android.installreferrer.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public abstract class InstallReferrerClient {

    public static final String PREFS_NAME = "play_store_referrer";
    public static final String KEY_REFERRER = "referrer";

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;

        private InstallReferrerResponse() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract ReferrerDetails getInstallReferrer();

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public InstallReferrerClient build() {
            return new LocalClient(context);
        }
    }

    private static final class LocalClient extends InstallReferrerClient {
        private final SharedPreferences prefs;
        private boolean connected;

        LocalClient(Context context) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        @Override
        public void startConnection(InstallReferrerStateListener listener) {
            connected = prefs.contains(KEY_REFERRER);
            int code = connected ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE;
            new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(code));
        }

        @Override
        public void endConnection() {
            connected = false;
        }

        @Override
        public ReferrerDetails getInstallReferrer() {
            if (!connected) {
                throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
            }
            long click = prefs.getLong("click_seconds", 0);
            long begin = prefs.getLong("install_begin_seconds", 0);
            return new ReferrerDetails(prefs.getString(KEY_REFERRER, ""), click, begin, prefs.getString("install_version", null));
        }
    }
}
