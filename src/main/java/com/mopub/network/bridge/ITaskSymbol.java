package com.mopub.network.bridge;

/**
 * The handle of a running task's network call: cancels it and tells the task's callback about a
 * cancel or pause that happened while no call was running.
 */
public interface ITaskSymbol
{
    void cancel();

    boolean isCanceled();

    boolean isExecuted();

    void notifyOnCancel();

    void notifyOnPause();
}
