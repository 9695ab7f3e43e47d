package cn.norvavio.base.util;

import android.util.Log;

import cn.norvavio.base.BaseBuildConfig;

/**
 * Log output of the app under its module tags. Debug and info lines are written only when the
 * build has logging on; warnings and errors always.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        if (BaseBuildConfig.logEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (BaseBuildConfig.logEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void printError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logWithThrowable(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void exception(String tag, Throwable tr) {
        Log.e(tag, tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
    }
}
