// Stands in for Google Play services' Task API (play-services-tasks): the producer side of a Task;
// the first result, exception or cancel wins, and the listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<T> {
    private final SourceTask<T> task = new SourceTask<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        if (!trySetResult(result)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetResult(T result) {
        return task.complete(result, null, false);
    }

    public void setException(Exception e) {
        if (!trySetException(e)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetException(Exception e) {
        return task.complete(null, e, false);
    }

    public boolean trySetCanceled() {
        return task.complete(null, null, true);
    }

    private static final class SourceTask<T> extends Task<T> {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final List<Runnable> pending = new ArrayList<>();
        private boolean complete;
        private boolean canceled;
        private T result;
        private Exception exception;

        synchronized boolean complete(T result, Exception exception, boolean canceled) {
            if (complete) return false;
            this.complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
            for (Runnable r : pending) main.post(r);
            pending.clear();
            return true;
        }

        private synchronized void whenComplete(Runnable r) {
            if (complete) main.post(r);
            else pending.add(r);
        }

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && !canceled && exception == null;
        }

        @Override
        public synchronized boolean isCanceled() {
            return canceled;
        }

        @Override
        public synchronized T getResult() {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new IllegalStateException("Task was canceled");
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            whenComplete(() -> listener.onComplete(this));
            return this;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            whenComplete(() -> {
                if (isSuccessful()) listener.onSuccess(result);
            });
            return this;
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            whenComplete(() -> {
                if (exception != null) listener.onFailure(exception);
            });
            return this;
        }
    }
}
