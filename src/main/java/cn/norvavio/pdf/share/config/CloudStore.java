package cn.norvavio.pdf.share.config;

import android.content.Context;

import java.util.Map;

/**
 * Local store of one remote-config controller: the last values, the time each key was saved and
 * the version maps.
 */
public interface CloudStore {

    /**
     * @return the stored value, or null when the key was never stored.
     */
    <T> T getValue(String key, Class<?> valueClass);

    <T> void setValue(String key, T object);

    /**
     * @return how long, in milliseconds, a saved value stays valid.
     */
    long getInterval();

    void saveVersion(String key, Map<Integer, String> value);

    Map<Integer, String> getVersion(String key);

    boolean containsKey(String key);

    void init(Context context);

    boolean isValid(String key);

    boolean hasContext();

    Context getContext();
}
