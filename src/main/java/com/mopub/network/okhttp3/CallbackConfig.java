package com.mopub.network.okhttp3;

import com.mopub.network.bean.ConnectionConfig;

/**
 * How the result callbacks of a task are delivered: on the UI thread, or on the worker thread
 * that ran the call.
 */
public class CallbackConfig
{
    private final boolean doCallbackOnUIThread;

    public CallbackConfig(boolean doCallbackOnUIThread)
    {
        this.doCallbackOnUIThread = doCallbackOnUIThread;
    }

    public static CallbackConfig from(ConnectionConfig connectionConfig)
    {
        return new CallbackConfig(connectionConfig != null && connectionConfig.isDoCallbackOnUIThread());
    }

    public boolean isDoCallbackOnUIThread()
    {
        return doCallbackOnUIThread;
    }

    /**
     * Runs r now, or posts it to the UI thread when asked to.
     */
    public void deliver(Runnable r)
    {
        if(doCallbackOnUIThread)
        {
            com.mopub.network.okhttp3.thread.UIHandler.getInstance().post(r);
        }
        else
        {
            r.run();
        }
    }
}
