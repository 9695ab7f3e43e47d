package cn.norvavio.pdf.share.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.share.cloudcontrol.CloudControl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The one entry to remote config: values and config objects from the Firebase controller, the
 * values it saved last time while no fetch has succeeded yet, else the caller's defaults.
 * <p>
 * The first use inits the controller and starts one fetch off the main thread. When a fetch
 * ends, a local broadcast carries the controller's tag ("_t_firebase") and its state (1
 * success, 2 failure) to the receivers registered here.
 */
public final class CloudConfig {

    public static final String ACTION_CLOUD_CONTROL = "_t_cloud_control_action";
    public static final String EXTRA_TAG = "_t_cloud_control_tag";
    public static final String EXTRA_STATE = "_t_cloud_control_state";

    private static final String TAG = "CloudConfig";

    private static volatile CloudConfig sInstance;

    private final CloudControl firebase = CloudControl.getFirebase();

    private final AtomicBoolean started = new AtomicBoolean(false);

    private CloudConfig() {
    }

    public static CloudConfig getInstance() {
        if (sInstance == null) {
            synchronized (CloudConfig.class) {
                if (sInstance == null) {
                    sInstance = new CloudConfig();
                }
            }
        }
        sInstance.start(AppContext.getContext2());
        return sInstance;
    }

    public static CloudConfig instance() {
        return getInstance();
    }

    public static CloudConfig getConfig() {
        return getInstance();
    }

    /**
     * Inits the controller with the application context and fetches once. Later calls do nothing.
     */
    public void start(Context context) {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        firebase.init(appContext);
        firebase.setErrorListener((result, exception) -> {
            Intent intent = new Intent(ACTION_CLOUD_CONTROL);
            intent.putExtra(EXTRA_TAG, firebase.getStoreName());
            intent.putExtra(EXTRA_STATE, result);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        });
        // The app's own switches are the first keys registered; the fetch refreshes every key
        // registered by then or later.
        BackgroundExecutor.execute(() -> firebase.fetch("", new RemoteConfig(), null, value ->
                LogUtils.debug(TAG, "Remote config fetched")));
    }

    /**
     * @return the remote value of key, else the one saved by the last fetch, else def.
     */
    public <T> T getFirebaseCloudControlValue(String key, T def) {
        T value = firebase.getValue(key, def);
        if (value == null) {
            value = firebase.getStore().getValue(key, def.getClass());
        }
        return value != null ? value : def;
    }

    public <T> T getCloudValue(String key, T def) {
        return getFirebaseCloudControlValue(key, def);
    }

    public String getString(String key, String def) {
        return getFirebaseCloudControlValue(key, def);
    }

    public boolean getBoolean(String key, Boolean def) {
        return getFirebaseCloudControlValue(key, def);
    }

    /**
     * @return a config object of cls (a class with a no-argument constructor whose fields carry
     * the remote keys in their SerializedName) filled from remote config; its fields keep their
     * defaults for the keys that remote config does not have.
     */
    public <T> T getConfig(Class<T> cls) {
        T value = firebase.getValue(cls.getName(), TypeUtils.newInstance(cls));
        return value != null ? value : getCachedConfig(cls);
    }

    public <T> T get(Class<T> cls) {
        return getConfig(cls);
    }

    /**
     * @return the config object that the last fetch saved, or one with the class's defaults.
     */
    public <T> T getCachedConfig(Class<T> cls) {
        T value = firebase.getStore().getValue(cls.getName(), cls);
        return value != null ? value : TypeUtils.newInstance(cls);
    }

    public void registerReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_CLOUD_CONTROL));
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
