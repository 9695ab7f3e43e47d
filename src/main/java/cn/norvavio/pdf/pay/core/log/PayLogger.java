package cn.norvavio.pdf.pay.core.log;

import android.util.Log;

/**
 * Logger of the billing flow. Messages below the set level are dropped; the tag and level are
 * process-wide, LOGGER hands the same settings to a billing config.
 */
public final class PayLogger {

    public static final PayLogger LOGGER = new PayLogger();

    public static String tag = "PayLogger";

    private static int logLevel = Log.INFO;

    private PayLogger() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void debug(String message) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String message) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void error(String message) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public int getLevel() {
        return logLevel;
    }

    public String getTag() {
        return tag;
    }
}
