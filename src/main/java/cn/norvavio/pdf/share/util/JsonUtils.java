package cn.norvavio.pdf.share.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import cn.norvavio.base.AppContext;

/**
 * JSON of the app's beans through one shared Gson.
 */
public final class JsonUtils {
    private static final JsonUtils INSTANCE = new JsonUtils();
    private static final Gson GSON = new Gson();
    /** Preferences file that {@link #writeObject} keeps objects in. */
    private static final String OBJECT_PREFS = "json_objects";

    private JsonUtils() {
    }

    public static JsonUtils getInstance() {
        return INSTANCE;
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Parses {@code json}; malformed JSON throws {@link JsonParseException}, null or "" gives null. */
    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** Parses {@code json} as {@code raw<typeArgs...>}, e.g. (json, List.class, String.class) for a List of String. */
    public static Object fromJson(String json, Class<?> raw, Class<?>... typeArgs) {
        Type type = TypeToken.getParameterized(raw, typeArgs).getType();
        return GSON.fromJson(json, type);
    }

    /** A list (or other generic {@code raw}) of {@code item}; null when the text is not such JSON. */
    public static Object parseList(String json, Class<?> raw, Class<?> item) {
        try {
            return fromJson(json, raw, item);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Like {@link #fromJson(String, Class)} but gives null instead of throwing on bad JSON. */
    public static <T> T readObject(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Keeps {@code t} as JSON under {@code key} in the app's preferences. */
    public static <T> void writeObject(T t, String key) {
        AppContext.getContext2().getSharedPreferences(OBJECT_PREFS, Context.MODE_PRIVATE)
                .edit().putString(key, t == null ? null : GSON.toJson(t)).apply();
    }
}
