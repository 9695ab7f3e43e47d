/*
 * Decides whether the device has a usable network by asking ConnectivityManager for each
 * transport's state through the shared getNetworkState helper. Each per-transport check counts
 * CONNECTING as well as CONNECTED. isNetworkAvailable combines them: Wi-Fi only when the radio is
 * enabled, then mobile, with ethernet and type 14 as fallbacks. A failed lookup yields a null
 * state, which each check reads as not connected.
 */
package cn.norvavio.kspay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

public class NetworkUtils {
    /**
     * Returns null instead of throwing when the service lookup fails or getNetworkInfo has nothing
     * for the type, so callers only compare against enum constants.
     */
    public static NetworkInfo.State getNetworkState(Context context, int networkType) {
        NetworkInfo.State state = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(networkType);
            if (info != null) {
                state = info.getState();
            }
        } catch (Exception ignored) {
        }
        return state;
    }

    public static boolean isEthernetConnected(Context context) {
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(),
                ConnectivityManager.TYPE_ETHERNET);
        return state == NetworkInfo.State.CONNECTED ||
                state == NetworkInfo.State.CONNECTING;
    }


    public static boolean isMobileConnected(Context context) {
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(),
                ConnectivityManager.TYPE_MOBILE);
        return state == NetworkInfo.State.CONNECTED ||
                state == NetworkInfo.State.CONNECTING;
    }

    public static boolean isMobileIaConnected(Context context) {
        // network type 14 (hidden TYPE_MOBILE_IA)
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(), 14);
        return state == NetworkInfo.State.CONNECTED ||
                state == NetworkInfo.State.CONNECTING;
    }

    /**
     * Returns false for a null context. If a check throws, the flag reached so far is kept, e.g.
     * true when Wi-Fi had already matched.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean flag = false;
        if (context == null) {
            return flag;
        }
        try {
            //检测Wifi和Mobile的状态
            WifiManager wifi =
                    (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The Wi-Fi state is read only when the radio is switched on; otherwise the flag stays
            // false at this point.
            if (wifi.isWifiEnabled()) {
                flag = isWifiConnected(context);
            }

            if (isMobileConnected(context)) {
                flag = true;
            }



            // Ethernet and type 14 are tried only when no earlier transport matched, and only on
            // API 13 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && !flag && isEthernetConnected(context)) {
                flag = true;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && !flag && isMobileIaConnected(context)) {
                flag = true;
            }
        } catch (Exception tr) {
            Log.e("NetUtil", "check using network error.", tr);
            return flag;
        }

        return flag;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo.State state = getNetworkState(context.getApplicationContext(),
                ConnectivityManager.TYPE_WIFI);
        return state == NetworkInfo.State.CONNECTED ||
                state == NetworkInfo.State.CONNECTING;
    }
}
