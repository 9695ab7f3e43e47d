// Stands in for Firebase Remote Config. There is no config server here: the remote values are the
// JVM's system properties "firebase.rc.<key>" (as the start command passes them with
// -Dfirebase.rc.<key>=<value>) and those a test sets with setRemoteValue(key, value). Keys that
// have no remote value answer the defaults the app sets, then the static ones (false, 0, "").
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseRemoteConfig {

    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final String PROPERTY_PREFIX = "firebase.rc.";
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    /** What the server side holds: the system properties and what a test set. */
    private static final Map<String, String> server = new ConcurrentHashMap<>();

    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> active = new ConcurrentHashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * The server side, for a test: the value is fetched and active at once, as if a fetch had
     * just brought it.
     */
    public void setRemoteValue(String key, Object value) {
        server.put(key, String.valueOf(value));
        active.put(key, String.valueOf(value));
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        Map<String, String> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            if (entry.getValue() != null) {
                copy.put(entry.getKey(), entry.getValue() instanceof byte[]
                        ? new String((byte[]) entry.getValue()) : String.valueOf(entry.getValue()));
            }
        }
        this.defaults.putAll(copy);
        return Tasks.forResult(null);
    }

    /**
     * Fetches the server's values and activates them.
     *
     * @return a task whose result tells whether the active values changed.
     */
    public Task<Boolean> fetchAndActivate() {
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PROPERTY_PREFIX)) {
                server.put(name.substring(PROPERTY_PREFIX.length()), System.getProperty(name));
            }
        }
        boolean changed = !Objects.equals(active, server);
        active.clear();
        active.putAll(server);
        return new DoneTask<>(changed);
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        if (active.containsKey(key)) {
            return new FirebaseRemoteConfigValue(active.get(key), VALUE_SOURCE_REMOTE);
        }
        if (defaults.containsKey(key)) {
            return new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT);
        }
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : defaults.keySet()) {
            all.put(key, getValue(key));
        }
        for (String key : active.keySet()) {
            all.put(key, getValue(key));
        }
        return all;
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase();
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * The fetch is done when its task is handed out: listeners run at once, on the caller's
     * thread.
     */
    private static final class DoneTask<T> extends Task<T> {
        private final T result;

        DoneTask(T result) {
            this.result = result;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public T getResult() {
            return result;
        }

        @Override
        public Exception getException() {
            return null;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            listener.onSuccess(result);
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            return this;
        }
    }
}
