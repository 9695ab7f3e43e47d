package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts shown on the main thread. A new toast replaces the one still showing.
 */
public final class ToastUtils {
    private static Toast current;

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        if (context != null) show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        if (context != null) show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    /** Hides the toast that is showing, if any. */
    public static void cancel() {
        MainHandler.getInstance().post(() -> {
            if (current != null) {
                current.cancel();
                current = null;
            }
        });
    }

    private static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MainHandler.getInstance().post(() -> {
            if (current != null) current.cancel();
            current = Toast.makeText(app, text, duration);
            current.show();
        });
    }
}
