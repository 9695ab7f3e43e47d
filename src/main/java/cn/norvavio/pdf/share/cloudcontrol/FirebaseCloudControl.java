/*
 * Serves configuration from Firebase Remote Config, backed by an in-memory cache and the local
 * store. Each key and its base value are registered in keyValues, which is also pushed as the
 * Remote Config defaults once init has created the client. requestRemote lets one caller at a time
 * through a one-permit semaphore. It fetches and activates only until a fetch has succeeded, then
 * resolves the value, caches it, persists it and calls back. resolveValue re-reads every
 * registered key from Remote Config according to the type of its local value. getValue returns
 * null until a fetch has succeeded. init must run before requestRemote, because remoteConfig is
 * only assigned there.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import android.content.Context;

import app.debug.config.Settings;
import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.share.config.ResultCallback;
import cn.norvavio.pdf.share.config.TypeUtils;
import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.util.ObjectUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Semaphore;

final class FirebaseCloudControl extends CloudControl {

    private final String tag = "Firebase_CloudControl";

    private FirebaseRemoteConfig remoteConfig;

    /**
     * Key to wrapped resolved value, filled by deliverResult and getValue; getValue returns an
     * entry from here once it exists.
     */
    private final Map<String, Object> cache = new HashMap<>();

    /**
     * Every registered key with its current value, either the base or the last remote value; all
     * access synchronizes on this map, and it also serves as the Remote Config defaults.
     */
    private final Map<String, Object> keyValues = new HashMap<>();

    /**
     * 信号量，保证单步调用
     */
    private final Semaphore fetchLock = new Semaphore(1);

    /**
     * Set in init and after each fetch completes; the gap up to the next completion is sent to
     * analytics.
     */
    private long lastFetchTime = 0;

    /* package */ FirebaseCloudControl() {}

    @Override
    public String getStoreName() {
        return "_t_firebase";
    }

    @Override
    <T> void requestRemote(final String key, final T base, Map<String, Object> defaults, final ResultCallback<T> listener) {
        // Registers the key before any fetch, so resolveValue and the Remote Config defaults
        // include it.
        setValue(key, base);
        try {
            // The single permit stays held from here until the completion listener or the else
            // branch releases it, so concurrent callers wait for an in-flight fetch and then see
            // its outcome in ready.
            fetchLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Fetches only while no fetch has succeeded; after a failure ready stays false, so the
        // next request fetches again.
        if (!ready.get()) {
            LogUtils.debug(tag, "Firebase start request and cache time is: " + (getStore().getInterval() / 1000));
            System.currentTimeMillis();
            // Without an executor, the Tasks API runs this listener on the main thread, while the
            // requesting thread carries on and the permit stays taken.
            remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    boolean successful = task.isSuccessful();
                    Exception ex = task.getException();
                    if (BaseBuildConfig.logEnabled) {
                        if (successful) {
                            LogUtils.debug(tag, "Firebase request success");
                        } else {
                            LogUtils.error(tag, "Firebase request fail", ex);
                        }
                    }

                    //调试模式拉去下来打印一下看看各个Key 是否正确
                    if (!BaseBuildConfig.disabled && Settings.instance.isEnabled()) {
                        Map<String, FirebaseRemoteConfigValue> all = remoteConfig.getAll();
                        for (String remoteKey : all.keySet()) {
                            FirebaseRemoteConfigValue val = all.get(remoteKey);
                            if (val != null) {
                                LogUtils.debug(tag, String.format(java.util.Locale.ENGLISH, "firebase---%s:%s > %d", remoteKey, val.asString(), val.getSource()));

                            } else {
                                LogUtils.debug(tag, String.format(java.util.Locale.ENGLISH, "firebase---%s: null", remoteKey));
                            }
                        }
                    }
                    // ready reflects only the outcome of this fetch, so a failure leaves later
                    // calls fetching again.
                    ready.set(successful);
                    String status = successful ? "true" : "false";
                    String error = ex != null ? ex.getMessage() : null;
                    Analytics.logEvent("firebase_result", System.currentTimeMillis() - lastFetchTime, status, error);
                    lastFetchTime = System.currentTimeMillis();
                    // Reports 1 for a successful fetch and 2 for a failed one, along with any
                    // exception.
                    reportError(successful ? 1 : 2, ex);
                    // The finally block gives the permit back even if delivery throws, so later
                    // requests are not blocked.
                    try {
                        deliverResult(key, base, listener);
                    } finally {
                        fetchLock.release();
                    }
                }
            });
        } else {
            try {
                deliverResult(key, base, listener);
            } finally {
                fetchLock.release();
            }
        }
    }

    /**
     * If ready is false, the caller's base comes back unchanged and nothing is cached or stored;
     * otherwise the remote value is resolved, cached and persisted before the listener is called.
     */
    private <T> void deliverResult(String key, T base, ResultCallback<T> listener) {
        LogUtils.debug(tag, "Status: " + ready.get());
        T value = base;
        if (ready.get()) {
            value = resolveValue(key, base);
            LogUtils.debug(tag, "Success to save: " + key + "(" + base + ")");
            cache.put(key, ObjectUtils.wrap(value));
            getStore().setValue(key, value);
        }
        listener.onSuccess(value);
    }

    @SuppressWarnings("unchecked")
    private <T> T resolveValue(String key, T value) {
        if (!ready.get() || remoteConfig == null) {
            return value;
        }

        synchronized (keyValues) {
            Object remoteValue;
            for (String remoteKey : keyValues.keySet()) {
                Object local = keyValues.get(remoteKey);
                if (local == null) {
                    LogUtils.warn(tag, keyValues + " error: " + remoteKey + "'s value is null");
                    continue;
                }

                if (TypeUtils.isBoolean(local.getClass())) {
                    remoteValue = getRemoteBoolean(remoteKey);
                    keyValues.put(remoteKey, remoteValue);
                } else if (TypeUtils.isString(local.getClass())) {
                    remoteValue = getRemoteString(remoteKey);
                    // An empty remote string keeps the local value, so an unset remote key does
                    // not blank out a string base.
                    if (remoteValue != null && ((String) remoteValue).length() > 0) {
                        keyValues.put(remoteKey, remoteValue);
                    }
                } else if (TypeUtils.isByteArray(local.getClass())) {
                    remoteValue = getRemoteBytes(remoteKey);
                    if (remoteValue != null) {
                        keyValues.put(remoteKey, remoteValue);
                    }
                } else if (TypeUtils.isFloat(local.getClass()) || TypeUtils.isDouble(local.getClass())) {
                    remoteValue = getRemoteDouble(remoteKey);
                    keyValues.put(remoteKey, remoteValue);
                } else if (TypeUtils.isInt(local.getClass()) || TypeUtils.isLong(local.getClass())) {
                    remoteValue = getRemoteLong(remoteKey);
                    keyValues.put(remoteKey, remoteValue);
                }
                // Checked after the type branches, so any key whose local value is a char aborts
                // the whole resolution.
                if (TypeUtils.isChar(local.getClass())) {
                    throw new IllegalArgumentException("Firebase can't support char type");
                }
            }

            // A simple base returns its own key's entry, with Number converted to Integer or Float
            // to match the base. A Double or Long base gets the Double or Long read from Remote
            // Config. Other types are rebuilt from the whole map by TypeUtils.toObject.
            if (TypeUtils.isSimpleType(value.getClass())) {
                Object result = keyValues.get(key);
                if (result instanceof Number && value instanceof Integer) {
                    return (T) Integer.valueOf(((Number) result).intValue());
                }
                if (result instanceof Number && value instanceof Float) {
                    return (T) Float.valueOf(((Number) result).floatValue());
                }
                return (T) result;
            }
            // 通过Map提取
            return TypeUtils.toObject(keyValues, value);
        }
    }

    /**
     * A simple value is stored under its key, which must be non-empty. Any other value is
     * flattened by TypeUtils.toMap, and its entries are merged. A repeat call for the same key
     * puts the base back until resolveValue reads the remote value again.
     */
    private <T> void setValue(String key, T value) {
        synchronized (keyValues) {
            if (TypeUtils.isSimpleType(value.getClass())) {
                if (key.isEmpty()) {
                    throw new RuntimeException("You maybe want to get the base type, but the key is null");
                }

                keyValues.put(key, value);
            } else {
                Map<String, Object> map = TypeUtils.toMap(value);
                keyValues.putAll(map);
            }

            FirebaseRemoteConfig config = remoteConfig;
            if (config != null) {
                // Before init assigns remoteConfig, the defaults are only kept in the map; the
                // next setValue after init pushes them all.
                config.setDefaultsAsync(keyValues);
            }
        }
    }

    private Boolean getRemoteBoolean(String key) {
        return remoteConfig.getBoolean(key);
    }

    private Double getRemoteDouble(String key) {
        return remoteConfig.getDouble(key);
    }

    private String getRemoteString(String key) {
        return remoteConfig.getString(key);
    }

    private Long getRemoteLong(String key) {
        return remoteConfig.getLong(key);
    }

    private byte[] getRemoteBytes(String key) {
        return remoteConfig.getValue(key).asByteArray();
    }


    @Override
    public void init(Context context) {
        super.init(context);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The store interval is in milliseconds and the Remote Config setting is in seconds, so
        // 3600000 becomes 3600.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(getStore().getInterval() / 1000).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        this.lastFetchTime = System.currentTimeMillis();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValue(String key, T value) {
        setValue(key, value);
        if (ready.get()) {
            if (cache.containsKey(key)) {
                LogUtils.debug(tag, "Firebase get cache0: " + key + "(" + cache.get(key) + ")");
                Object cached = cache.get(key);
                // A null cache entry throws a NullPointerException here.
                Objects.requireNonNull(cached);
                return (T) cached;
            } else {
                T resolved = resolveValue(key, value);
                LogUtils.debug(tag, "Success to save: " + key + "(" + value + ")");
                cache.put(key, ObjectUtils.wrap(resolved));
                getStore().setValue(key, resolved);
                LogUtils.debug(tag, "Firebase get cache1: " + key + "(" + cache.get(key) + ")");
                return resolved;
            }
        }
        return null;
    }
}
