// Stands in for Google Play services' Task API (play-services-tasks): success listener.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
