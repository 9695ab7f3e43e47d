package cn.norvavio.pdf.share.database.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "keep the screen on while reading" setting.
 */
public class ScreenConfig {
    private static final String PREFS = "screen_config";
    private static final String KEY_KEEP_ON = "keep_screen_on";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean(KEY_KEEP_ON, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_KEEP_ON, enabled).apply();
    }
}
