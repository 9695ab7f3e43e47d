// Stands in for the S2S ad SDK's thread helper: runs on the main looper after a delay.
package com.wps.overseaad.s2s.util;

import android.os.Handler;
import android.os.Looper;

public final class KThreadUtil {
    private KThreadUtil() {
    }

    public static void runInUiThread(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, Math.max(0, delayMillis));
    }
}
