package com.mopub.network.log;

import android.util.Log;

/**
 * Log output of the network layer, under one tag.
 */
public final class LogWrapper
{
    private static final String TAG = "KNet";

    private LogWrapper()
    {
    }

    public static void d(String msg)
    {
        Log.d(TAG, msg);
    }

    public static void w(String msg)
    {
        Log.w(TAG, msg);
    }

    public static void e(String msg)
    {
        Log.e(TAG, msg);
    }
}
