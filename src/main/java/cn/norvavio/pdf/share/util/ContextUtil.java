package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.provider.Settings;
import android.text.TextUtils;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.PackageUtils;

/**
 * What the app needs to know about its context: the activity behind a view's context, the app
 * version and the device id.
 */
public final class ContextUtil {
    private static Context appContext;

    private ContextUtil() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static Context context() {
        return appContext != null ? appContext : AppContext.getContext2();
    }

    /** The activity a context belongs to (through its wrappers); null when there is none. */
    public static Activity getActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public static String getAppVersion(Context context) {
        return PackageUtils.getVersionName(context);
    }

    public static String getDeviceId() {
        return getDeviceId(context());
    }

    /** The device's Android id; "" when it cannot be read. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }
}
