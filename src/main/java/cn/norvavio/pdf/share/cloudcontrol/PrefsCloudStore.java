/*
 * Stores configuration values in SharedPreferences, in a file named after the owning controller's
 * store name. Booleans, ints, strings, floats and longs are stored natively, while byte arrays and
 * any other objects are stored as Gson JSON. Every write also records its time in a separate file,
 * and isValid compares that time plus the configured interval with the current clock. Version maps
 * go to a third file. init must run first, because getContext throws until a context is set. In
 * builds where BaseBuildConfig.disabled is false, init also registers a local broadcast receiver
 * that clears all three files.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.share.database.report.TempSettings;
import cn.norvavio.pdf.share.config.CloudStore;
import cn.norvavio.pdf.share.config.TypeUtils;
import cn.norvavio.pdf.share.util.ObjectUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

final class PrefsCloudStore implements CloudStore {

    private final String tag = "PDFCloudControl";

    /**
     * 保存时间的sp
     */
    private final String timePrefsName = "_pdf_c_c_t_sp";

    /**
     * 保存版本的sp
     */
    private final String versionPrefsName = "_pdf_c_c_v_sp";
    /**
     * Name of the SharedPreferences file holding the values, supplied by the controller's
     * getStoreName.
     */
    private final String prefsName;

    private final Gson gson = new Gson();

    private Context context;

    PrefsCloudStore(String prefsName) {
        this.prefsName = prefsName;
    }

    @Override
    public <T> T getValue(String key, Class<?> valueClass) {
        if (key == null || valueClass == null) {
            if (BaseBuildConfig.logEnabled) {
                LogUtils.warn(tag, "key or appendObject object is null");
            }

            return null;
        }

        if (!containsKey(key)) {
            return null;
        }

        SharedPreferences sp = getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (TypeUtils.isSimpleType(valueClass)) {
            if (TypeUtils.isBoolean(valueClass)) {
                return (T) Boolean.valueOf(sp.getBoolean(key, false));
            } else if (TypeUtils.isInt(valueClass)) {
                return (T) Integer.valueOf(sp.getInt(key, 0));
            } else if (TypeUtils.isString(valueClass)) {
                return (T) ObjectUtils.wrap(sp.getString(key, ""));
            } else if (TypeUtils.isByteArray(valueClass)) {
                return (T) gson.fromJson(sp.getString(key, ""), byte[].class);
            } else if (TypeUtils.isFloat(valueClass)) {
                return (T) Float.valueOf(sp.getFloat(key, 0.F));
            } else if (TypeUtils.isLong(valueClass)) {
                return (T) Long.valueOf(sp.getLong(key, 0));
            }
            // Reached for any simple type with no branch above.
            throw new RuntimeException("Only support simple data type: Boolean, Integer, String, ByteArray, Double, Long, but is " + valueClass.getName());

        } else {
            String value = sp.getString(key, "");
            // An empty stored string counts as absent, so null comes back instead of a Gson
            // result.
            if (value == null || value.isEmpty()) {
                return null;
            }

            return (T) gson.fromJson(value, valueClass);
        }
    }

    @Override
    public <T> void setValue(String key, T object) {
        // A null key or value writes nothing, not even the timestamp.
        if (key == null || object == null) {
            if (BaseBuildConfig.logEnabled) {
                LogUtils.warn(tag, "key or appendObject object is null");
            }

            return;
        }
        SharedPreferences sp = getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (TypeUtils.isSimpleType(object.getClass())) {
            Class<?> valueClass = object.getClass();
            if (TypeUtils.isBoolean(valueClass)) {
                editor.putBoolean(key, (Boolean) object);
            } else if (TypeUtils.isInt(valueClass)) {
                editor.putInt(key, (Integer) object);
            } else if (TypeUtils.isString(valueClass)) {
                editor.putString(key, object.toString());
            } else if (TypeUtils.isByteArray(valueClass)) {
                editor.putString(key, gson.toJson(object));
            } else if (TypeUtils.isFloat(valueClass)) {
                editor.putFloat(key, (Float) object);
            } else if (TypeUtils.isLong(valueClass)) {
                editor.putLong(key, (Long) object);
            }
            if (BaseBuildConfig.logEnabled) {
                LogUtils.debug(tag, "Success to save: " + key + "(" + object.toString() + ")");
            }
        } else {
            String value = gson.toJson(object);
            editor.putString(key, value);
            if (BaseBuildConfig.logEnabled) {
                LogUtils.debug(tag, "Success to save: " + key + "(" + value + ")");
            }
        }
        // apply writes asynchronously; the in-memory SharedPreferences already shows the new value
        // to later reads.
        editor.apply();

        // The timestamp goes to its own file, so isValid can age each key without touching the
        // value.
        recordTime(key);
    }

    private void recordTime(String key) {
        SharedPreferences sp = getContext().getSharedPreferences(timePrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, System.currentTimeMillis()).apply();
    }

    @Override
    public long getInterval() {
        // Milliseconds, as the Firebase controller divides it by 1000 to get seconds.
        return TempSettings.getCloudControlNetInterval(getContext());
    }

    @Override
    public void saveVersion(String key, Map<Integer, String> value) {
        String toJson = gson.toJson(value);
        if (BaseBuildConfig.logEnabled) {
            LogUtils.debug(tag, "Version: " + toJson);
        }

        SharedPreferences sp = getContext().getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, toJson).apply();
    }

    @Override
    public Map<Integer, String> getVersion(String key) {
        SharedPreferences sp = getContext().getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE);
        String json = sp.getString(key, "");
        if (json != null && !json.isEmpty()) {
            // The TypeToken keeps the generic type, so Gson converts the JSON object's string keys
            // back to Integer.
            return (Map<Integer, String>) gson.fromJson(json, new TypeToken<Map<Integer, String>>() {
            }.getType());
        }
        // A missing or empty entry yields a new empty map, never null.
        return new HashMap<>();
    }

    @Override
    public boolean containsKey(String key) {
        if (key == null) {
            if (BaseBuildConfig.logEnabled) {
                LogUtils.warn(tag, "key  is null");
            }

            return false;
        }
        return getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).contains(key);
    }

    @Override
    public void init(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained.
        this.context = context.getApplicationContext();

        if (!BaseBuildConfig.disabled) {
            // Any local broadcast with this action wipes the values, timestamps and versions of
            // this store.
            LocalBroadcastManager.getInstance(this.context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    clearAll();
                }
            }, new IntentFilter("_remove_message___"));
        }
    }

    private void clearAll() {
        // Checks the flag again, so clearing does nothing in builds where BaseBuildConfig.disabled
        // is true.
        if (BaseBuildConfig.disabled) {
            return;
        }

        getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply();
        getContext().getSharedPreferences(timePrefsName, Context.MODE_PRIVATE).edit().clear().apply();
        getContext().getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).edit().clear().apply();

        if (BaseBuildConfig.logEnabled) {
            LogUtils.info(tag, "Clear all data");
        }
    }

    @Override
    public boolean isValid(String key) {
        // Example: a key last written at time 1000 with an interval of 500 expires at 1500, and is
        // valid only while the clock reads below 1500. A key never written has time 0, so it
        // expires after one interval from the epoch and reads as invalid.
        return getExpireTime(key) > System.currentTimeMillis();
    }

    /**
     * Get the time at which the key expires: its last set time plus the interval.
     */
    private long getExpireTime(String key) {
        SharedPreferences sp = getContext().getSharedPreferences(timePrefsName, Context.MODE_PRIVATE);
        long time = sp.getLong(key, 0);
        return time + getInterval();
    }

    @Override
    public boolean hasContext() {
        return context != null;
    }

    @Override
    public Context getContext() {
        // Throws until init has supplied a context.
        return ObjectUtils.checkNotNull(context, "Context can't be null");
    }
}
