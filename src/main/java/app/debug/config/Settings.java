package app.debug.config;

import android.util.Log;

/**
 * Debug settings. They are on when the "DebugSettings" log tag is set to DEBUG on the device
 * (adb shell setprop log.tag.DebugSettings DEBUG).
 */
public final class Settings {

    public static final Settings instance = new Settings();

    private static final String TAG = "DebugSettings";

    private Settings() {
    }

    public boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
