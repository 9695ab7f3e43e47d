package com.mopub.network.okhttp3.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * A Handler on the layer's own background thread that holds the delayed retries. A retry is a
 * message whose what is the hashCode of its task, so removeMessages(task.hashCode()) drops it.
 */
public class AsyncHandler extends Handler
{
    private static volatile AsyncHandler instance;

    private AsyncHandler(HandlerThread thread)
    {
        super(thread.getLooper());
    }

    public static AsyncHandler getInstance()
    {
        if(instance == null)
        {
            synchronized(AsyncHandler.class)
            {
                if(instance == null)
                {
                    HandlerThread thread = new HandlerThread("knet-retry");
                    thread.start();
                    instance = new AsyncHandler(thread);
                }
            }
        }
        return instance;
    }

    /**
     * Runs r after delayMillis unless the messages of token are removed first.
     */
    public void postDelayed(int token, Runnable r, long delayMillis)
    {
        Message msg = Message.obtain(this, r);
        msg.what = token;
        sendMessageDelayed(msg, Math.max(0, delayMillis));
    }
}
