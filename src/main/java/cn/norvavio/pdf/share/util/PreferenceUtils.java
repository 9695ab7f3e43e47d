package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.base.AppContext;

/**
 * The app's general preferences (one store: install time, first open, switches the user set).
 */
public final class PreferenceUtils {
    private static final String PREFS = "app_preferences";
    private static final PreferenceUtils INSTANCE = new PreferenceUtils();

    private PreferenceUtils() {
    }

    public static PreferenceUtils getInstance() {
        return INSTANCE;
    }

    public static PreferenceUtils instance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext2().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
