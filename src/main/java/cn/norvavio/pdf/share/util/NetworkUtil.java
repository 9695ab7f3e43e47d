package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import cn.norvavio.pdf.share.R;

/**
 * Whether the device is online; optionally tells the user when it is not.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Like {@link #isNetworkAvailable(Context)}; {@code showToast}: says so when offline. */
    public static boolean isNetworkAvailable(Context context, boolean showToast) {
        boolean available = isNetworkAvailable(context);
        if (!available && showToast) ToastUtils.show(context, R.string.public_upload_no_net);
        return available;
    }

    public static boolean isConnected(Context context, boolean showToast) {
        return isNetworkAvailable(context, showToast);
    }

    public static boolean checkNetwork(Context context, boolean showToast) {
        return isNetworkAvailable(context, showToast);
    }
}
