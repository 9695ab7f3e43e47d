package cn.norvavio.base.log;

import cn.norvavio.base.util.LogUtils;

/**
 * Short log calls under one tag.
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void d(Object message) {
        LogUtils.d(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        LogUtils.w(TAG, message);
    }

    public static void error(String message) {
        LogUtils.e(TAG, message);
    }
}
