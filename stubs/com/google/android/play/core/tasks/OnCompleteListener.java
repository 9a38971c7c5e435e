/*
 * Stands in for Google Play core's OnCompleteListener (com.google.android.play:core).
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
