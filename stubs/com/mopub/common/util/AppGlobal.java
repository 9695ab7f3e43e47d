// Stands in for the ad SDK's holder of the application context.
package com.mopub.common.util;

import android.content.Context;

public final class AppGlobal {
    private static Context context;

    private AppGlobal() {
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
