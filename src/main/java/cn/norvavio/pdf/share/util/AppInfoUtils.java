package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import cn.norvavio.base.AppContext;

import java.util.Locale;

/**
 * Facts about the device for feedback mails.
 */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * @return "wifi", "mobile", "ethernet", "other" or "none".
     */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext2().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getActiveNetwork() == null) {
            return "none";
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return "none";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "other";
    }
}
