// Stands in for the ad SDK's log switch.
package com.mopub.common.logging;

import android.util.Log;

public final class MoPubLog {
    public enum LogLevel { DEBUG, INFO, NONE }

    private static volatile LogLevel level = LogLevel.NONE;

    private MoPubLog() {
    }

    public static void setLogLevel(LogLevel l) {
        level = l;
    }

    public static LogLevel getLogLevel() {
        return level;
    }

    public static void log(String msg) {
        if (level != LogLevel.NONE) {
            Log.d("MoPub", msg);
        }
    }
}
