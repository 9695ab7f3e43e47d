package cn.norvavio.pdf.share.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Broadcasts inside the app (sign-in changes, upload results, loading progress) over the local
 * broadcast manager.
 */
public final class BroadcastHelper {
    /** Gets the broadcasts of the actions it registered for. */
    public interface BroadcastListener {
        void onReceive(Context context, Intent intent);
    }

    private BroadcastHelper() {
    }

    /** Registers {@code listener} for {@code actions}; keep the receiver to unregister it. */
    public static BroadcastReceiver register(Context context, String[] actions, BroadcastListener listener) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                listener.onReceive(c, intent);
            }
        };
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);
        return receiver;
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
        }
    }

    public static void sendBroadcast(Context context, String action) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(action));
    }

    public static void sendBroadcastWithExtras(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) intent.putExtras(extras);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
