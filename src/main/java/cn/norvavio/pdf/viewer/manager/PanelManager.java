package cn.norvavio.pdf.viewer.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * The panels of the reader screen, one per class, made when first asked for.
 */
public class PanelManager {
    private static final PanelManager INSTANCE = new PanelManager();
    private final Map<Class<?>, Object> panels = new HashMap<>();

    public static PanelManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getPanel(Class<T> cls) {
        Object panel = panels.get(cls);
        if (panel == null) {
            try {
                panel = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            panels.put(cls, panel);
        }
        return (T) panel;
    }
}
