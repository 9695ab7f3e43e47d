// Stands in for the Kochava attribution SDK (com.kochava.base.Tracker). No attribution server is
// reachable here: an install is organic ({"attribution":"false"}), kept like the SDK keeps it and
// handed to the listener once. Events and identity links are written to the log (tag "Kochava").
package com.kochava.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.UUID;

public final class Tracker {

    private static final String TAG = "Kochava";
    private static final String PREFS_NAME = "kochava_tracker";
    private static final String ORGANIC = "{\"attribution\":\"false\"}";

    private static volatile SharedPreferences prefs;
    private static volatile Configuration configuration;

    private Tracker() {
    }

    public static void configure(Configuration config) {
        prefs = config.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        configuration = config;
        if (!prefs.contains("device_id")) {
            prefs.edit().putString("device_id", "KA" + UUID.randomUUID().toString().replace("-", "")).apply();
        }
        Log.i(TAG, "configured: " + config.appGuid);
        if (!prefs.contains("attribution")) {
            prefs.edit().putString("attribution", ORGANIC).apply();
            final AttributionUpdateListener listener = config.attributionListener;
            if (listener != null) {
                new Thread(() -> listener.onAttributionUpdated(ORGANIC), "kochava-attribution").start();
            }
        }
    }

    public static boolean isConfigured() {
        return configuration != null;
    }

    /**
     * @return the kept attribution, or "" before any.
     */
    public static String getAttribution() {
        return prefs != null ? prefs.getString("attribution", "") : "";
    }

    public static String getDeviceId() {
        return prefs != null ? prefs.getString("device_id", "") : "";
    }

    /**
     * @return the referrer the SDK read from the store: none here.
     */
    public static InstallReferrer getInstallReferrer() {
        return new InstallReferrer("");
    }

    public static void sendEvent(Event event) {
        if (isConfigured()) {
            Log.i(TAG, "event: " + event.name + " " + event.data);
        }
    }

    public static void setIdentityLink(IdentityLink link) {
        if (isConfigured()) {
            Log.i(TAG, "identity link: " + link.data);
        }
    }

    public static void clearConsentShouldPrompt() {
        Log.i(TAG, "consent prompt cleared");
    }

    public static void setConsentGranted(boolean granted) {
        if (prefs != null) {
            prefs.edit().putBoolean("consent_granted", granted).apply();
        }
    }

    public static final class Configuration {
        private final Context context;
        private String appGuid;
        private AttributionUpdateListener attributionListener;

        public Configuration(Context context) {
            this.context = context.getApplicationContext();
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.attributionListener = listener;
            return this;
        }

        public Configuration setIntelligentConsentManagement(boolean enabled) {
            return this;
        }

        public Configuration setConsentStatusChangeListener(ConsentStatusChangeListener listener) {
            return this;
        }

        public Configuration setLogLevel(int level) {
            return this;
        }
    }

    public static final class InstallReferrer {
        public final String referrer;

        InstallReferrer(String referrer) {
            this.referrer = referrer;
        }
    }

    public static final class Event {
        private final String name;
        private final JSONObject data = new JSONObject();

        public Event(String name) {
            this.name = name;
        }

        /**
         * A standard event type: 18 start trial, 19 subscribe.
         */
        public Event(int type) {
            this.name = "standard_" + type;
        }

        private Event put(String key, Object value) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                Log.w(TAG, e);
            }
            return this;
        }

        public Event addCustom(String key, String value) {
            return put(key, value);
        }

        public Event addCustom(String key, long value) {
            return put(key, value);
        }

        public Event addCustom(String key, double value) {
            return put(key, value);
        }

        public Event addCustom(String key, boolean value) {
            return put(key, value);
        }

        public Event addCustom(String key, Date value) {
            return put(key, value.getTime());
        }

        public Event setPrice(double price) {
            return put("price", price);
        }

        public Event setCurrency(String currency) {
            return put("currency", currency);
        }

        public Event setName(String name) {
            return put("name", name);
        }

        public Event setUserId(String userId) {
            return put("user_id", userId);
        }
    }

    public static final class IdentityLink {
        private final JSONObject data = new JSONObject();

        public IdentityLink add(String key, String value) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                Log.w(TAG, e);
            }
            return this;
        }
    }
}
