package cn.norvavio.kspay.grs.core;

import android.content.Context;

public final class GrsManager {
    private static volatile GrsManager instance = null;
    private Context context;

    private Context getContext() {
        return context;
    }

    /**
     * Double-checked locking. volatile makes the instance fully built before other threads can see
     * it.
     */
    public static GrsManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (GrsManager.class) {
            if (instance == null) {
                instance = new GrsManager();
            }
        }

        return instance;
    }

    public void setContext(Context context){
        this.context = context;
    }

    /**
     * A new proxy is built per call, so every lookup reruns the whole resolution chain. setContext
     * must be called first.
     */
    public String getServiceUrl(String serviceName) {
        GrsApiProxy proxy = new GrsApiProxy(getContext(), serviceName);
        return proxy.getUrl();
    }

    private GrsManager() {
    }
}
