// Stands in for Google Play services' Task API (play-services-tasks): completion listener.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
