package cn.norvavio.pdf.share.util;

import android.os.Build;

/**
 * What the device's system supports.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Split screen exists from Android 7.0 on. */
    public static boolean isMultiWindowSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
