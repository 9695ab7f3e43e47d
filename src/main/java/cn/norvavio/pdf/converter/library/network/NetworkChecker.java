package cn.norvavio.pdf.converter.library.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.appcompat.app.AlertDialog;

import cn.norvavio.pdf.converter.library.R;

/**
 * The kind of network the conversion would use, and the question asked before converting over
 * mobile data.
 */
public final class NetworkChecker {

    public interface Callback {
        void onResult(boolean allow);
    }

    private NetworkChecker() {
    }

    private static boolean hasTransport(Context context, int transport) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(transport);
    }

    public static boolean isWifiConnected(Context context) {
        return hasTransport(context, NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return hasTransport(context, NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /**
     * Asks whether to convert over mobile data; the callback gets the answer (a dismissal without
     * an answer is a no).
     */
    public static void showTrafficDialog(Activity activity, final Callback callback,
                                         DialogInterface.OnShowListener showListener,
                                         final DialogInterface.OnDismissListener dismissListener) {
        final boolean[] answered = new boolean[1];
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.pdf_converter_traffic_tip)
                .setPositiveButton(R.string.pdf_converter_traffic_continue, (d, which) -> {
                    answered[0] = true;
                    callback.onResult(true);
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    answered[0] = true;
                    callback.onResult(false);
                })
                .create();
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(d -> {
            if (!answered[0]) {
                callback.onResult(false);
            }
            if (dismissListener != null) {
                dismissListener.onDismiss(d);
            }
        });
        dialog.show();
    }
}
