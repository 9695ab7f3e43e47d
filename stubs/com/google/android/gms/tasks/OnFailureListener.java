// Stands in for Google Play services' Task API (play-services-tasks): failure listener.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
