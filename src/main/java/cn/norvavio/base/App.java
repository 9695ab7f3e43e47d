package cn.norvavio.base;

import android.content.Context;

/**
 * The application context for the modules that name the app only as "App".
 */
public final class App {
    private App() {
    }

    public static Context getContext() {
        return AppContext.getContext2();
    }
}
