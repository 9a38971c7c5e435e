package com.google.android.gms.tasks;

/** Stand-in for Google Play services' OnFailureListener (play-services-tasks, not served here). */
public interface OnFailureListener {
    void onFailure(Exception e);
}
