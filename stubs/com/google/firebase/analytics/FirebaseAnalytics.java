// Stands in for Firebase Analytics (com.google.firebase:firebase-analytics): events, user properties
// and screens are written to the log instead of being sent to Google's servers.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) Log.i(TAG, "event " + name + " " + (params == null ? "{}" : params.toString()));
    }

    public void setUserProperty(String name, String value) {
        if (collectionEnabled) Log.i(TAG, "user property " + name + "=" + value);
    }

    public void setUserId(String id) {
        if (collectionEnabled) Log.i(TAG, "user id " + id);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        if (collectionEnabled) Log.i(TAG, "screen " + screenName + " " + screenClassOverride);
    }
}
