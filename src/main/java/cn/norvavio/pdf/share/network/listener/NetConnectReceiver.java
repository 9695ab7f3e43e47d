package cn.norvavio.pdf.share.network.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells when the device gets or loses a network connection. onNetworkConnected receives the
 * connection type (ConnectivityManager.TYPE_*).
 */
public abstract class NetConnectReceiver extends BroadcastReceiver {

    public abstract void onNetworkConnected(int type);

    public abstract void onNetworkDisconnected();

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            onNetworkConnected(info.getType());
        } else {
            onNetworkDisconnected();
        }
    }
}
