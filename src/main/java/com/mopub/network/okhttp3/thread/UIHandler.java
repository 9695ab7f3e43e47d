package com.mopub.network.okhttp3.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper for callbacks that must run on the UI thread.
 */
public class UIHandler extends Handler
{
    private static volatile UIHandler instance;

    private UIHandler()
    {
        super(Looper.getMainLooper());
    }

    public static UIHandler getInstance()
    {
        if(instance == null || instance.getLooper() != Looper.getMainLooper())
        {
            synchronized(UIHandler.class)
            {
                if(instance == null || instance.getLooper() != Looper.getMainLooper())
                {
                    instance = new UIHandler();
                }
            }
        }
        return instance;
    }
}
