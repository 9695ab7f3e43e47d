package cn.norvavio.pdf.share.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.LogUtils;

/**
 * The app's analytics events, handed to Firebase Analytics. Events logged before {@link #init}
 * or with analytics off are dropped.
 */
public final class Analytics {
    private static final String TAG = "Analytics";
    private static FirebaseAnalytics analytics;
    private static boolean logEnabled;

    private Analytics() {
    }

    /**
     * @param enabled    whether events are collected at all
     * @param logEnabled whether every event is also written to the log
     */
    public static void init(Context context, boolean enabled, boolean logEnabled) {
        Analytics.logEnabled = logEnabled;
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        analytics.setAnalyticsCollectionEnabled(enabled);
    }

    public static void logEvent(String name, Bundle params) {
        if (logEnabled) LogUtils.i(TAG, name + " " + params);
        if (analytics != null) analytics.logEvent(name, params);
    }

    /** Event {@code category} with an action and a label given by its string id. */
    public static void logEvent(String category, String action, int labelResId) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label(labelResId));
        logEvent(category, params);
    }

    /** Event with a duration in ms, a status and an error message (may be null). */
    public static void logEvent(String name, long duration, String status, String error) {
        Bundle params = new Bundle();
        params.putLong("duration", duration);
        params.putString("status", status);
        if (error != null) params.putString("error", error);
        logEvent(name, params);
    }

    public static void logLabel(String name, String key, int labelResId) {
        Bundle params = new Bundle();
        params.putString(key, label(labelResId));
        logEvent(name, params);
    }

    public static void logUserCenterEvent(String category, String action, int labelResId) {
        logEvent(category, action, labelResId);
    }

    public static void sendEvent(String name, Bundle params) {
        logEvent(name, params);
    }

    public static void trackEvent(String name, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        logEvent(name, params);
    }

    public static void trackTiming(String name, long duration) {
        Bundle params = new Bundle();
        params.putLong("duration", duration);
        logEvent(name, params);
    }

    public static void trackDuration(String name, long duration, String success, String message) {
        Bundle params = new Bundle();
        params.putLong("duration", duration);
        params.putString("success", success);
        params.putString("message", message);
        logEvent(name, params);
    }

    public static void setUserProperty(String name, String value) {
        if (analytics != null) analytics.setUserProperty(name, value);
    }

    private static String label(int resId) {
        return AppContext.getContext2().getString(resId);
    }
}
