package cn.norvavio.base.debug;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs how long after the process start each start-up stage is reached.
 */
public final class StartupTrace {

    private static final String TAG = "StartupTrace";

    private StartupTrace() {
    }

    public static void mark(String stage) {
        long sinceStart = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
        Log.d(TAG, stage + ": " + sinceStart + " ms");
    }
}
