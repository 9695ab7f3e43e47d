package cn.norvavio.pdf.document.core.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import cn.norvavio.base.AppContext;

/**
 * Small values kept as JSON in the app's preferences, each in a named file under a key; the
 * one-argument calls use the default file.
 */
public final class KeyValueStore {

    private static final String DEFAULT_FILE = "key_value_store";
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    private final Gson gson = new Gson();

    private KeyValueStore() {
    }

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(String file) {
        return AppContext.getContext2().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public <T> T get(String file, String key, Type type) {
        String json = prefs(file).getString(key, null);
        return json == null ? null : gson.<T>fromJson(json, type);
    }

    public void put(String file, String key, Object value) {
        prefs(file).edit().putString(key, gson.toJson(value)).commit();
    }

    public void remove(String file, String key) {
        prefs(file).edit().remove(key).commit();
    }

    public void remove(String key) {
        remove(DEFAULT_FILE, key);
    }

    public static void putInt(String key, int value) {
        prefs(DEFAULT_FILE).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs(DEFAULT_FILE).getInt(key, def);
    }
}
