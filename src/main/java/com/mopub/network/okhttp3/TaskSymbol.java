package com.mopub.network.okhttp3;

import com.mopub.network.bridge.ITaskSymbol;

import okhttp3.Call;

/**
 * The ITaskSymbol of one task: holds the okhttp Call of the try that runs now, and the actions
 * that report a cancel or pause made while no call runs (waiting for a retry).
 */
public class TaskSymbol implements ITaskSymbol
{
    private volatile Call call;
    private volatile boolean canceled;
    private volatile boolean executed;
    private volatile boolean notified;
    private final Runnable onCancel;
    private final Runnable onPause;

    public TaskSymbol(Runnable onCancel, Runnable onPause)
    {
        this.onCancel = onCancel;
        this.onPause = onPause;
    }

    /**
     * Sets the call of the try about to run; a symbol canceled before cancels it at once.
     */
    public void setCall(Call call)
    {
        this.call = call;
        executed = true;
        if(canceled)
        {
            call.cancel();
        }
    }

    /**
     * True when the cancel or pause was already reported through notifyOnCancel/notifyOnPause.
     */
    public boolean isNotified()
    {
        return notified;
    }

    @Override
    public void cancel()
    {
        canceled = true;
        Call c = call;
        if(c != null)
        {
            c.cancel();
        }
    }

    @Override
    public boolean isCanceled()
    {
        return canceled;
    }

    @Override
    public boolean isExecuted()
    {
        return executed;
    }

    @Override
    public void notifyOnCancel()
    {
        canceled = true;
        notified = true;
        if(onCancel != null)
        {
            onCancel.run();
        }
    }

    @Override
    public void notifyOnPause()
    {
        canceled = true;
        notified = true;
        if(onPause != null)
        {
            onPause.run();
        }
    }
}
