package cn.norvavio.pdf.share.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler.
 */
public class HandlerProvider {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
