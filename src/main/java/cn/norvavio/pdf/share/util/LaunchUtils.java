package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.base.AppContext;

/**
 * Whether a first-run explanation is still due: true until the first ask of this install.
 */
public final class LaunchUtils {
    private static final String PREFS = "launch_utils";
    private static final String KEY_FIRST = "first_launch";

    private LaunchUtils() {
    }

    public static boolean isFirstLaunch() {
        SharedPreferences prefs = AppContext.getContext2().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean first = prefs.getBoolean(KEY_FIRST, true);
        if (first) {
            prefs.edit().putBoolean(KEY_FIRST, false).apply();
        }
        return first;
    }
}
