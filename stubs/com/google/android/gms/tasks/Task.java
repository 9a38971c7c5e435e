package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks, not served
 * here), for the ML Kit stand-in: a task that is already done, which hands its result or its
 * failure to each listener as it is added.
 */
public abstract class Task<TResult> {

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    /** A task done with this result, or failed with this exception. */
    public static <T> Task<T> done(T result, Exception failure) {
        return new Task<T>() {
            @Override
            public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
                if (failure == null) {
                    listener.onSuccess(result);
                }
                return this;
            }

            @Override
            public Task<T> addOnFailureListener(OnFailureListener listener) {
                if (failure != null) {
                    listener.onFailure(failure);
                }
                return this;
            }
        };
    }
}
