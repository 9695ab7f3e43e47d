// Stands in for Google Play services' Task API (play-services-tasks): tasks that are already complete.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    public static <T> Task<T> forException(Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }

    public static <T> Task<T> forCanceled() {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.trySetCanceled();
        return source.getTask();
    }
}
