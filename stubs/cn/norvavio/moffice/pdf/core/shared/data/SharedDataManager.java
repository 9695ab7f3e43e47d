// Stands in for the PDF engine's shared data store: values the engine parts hand to each other.
package cn.norvavio.moffice.pdf.core.shared.data;

import java.util.concurrent.ConcurrentHashMap;

public class SharedDataManager {
    private static final SharedDataManager INSTANCE = new SharedDataManager();

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static SharedDataManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) values.get(key);
    }

    public void clear() {
        values.clear();
    }
}
