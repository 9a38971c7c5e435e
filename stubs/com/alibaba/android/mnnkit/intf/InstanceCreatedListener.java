package com.alibaba.android.mnnkit.intf;

/** Stand-in for MNN Kit's InstanceCreatedListener (com.alibaba.android.mnnkit, not served here). */
public interface InstanceCreatedListener<T> {
    void onSucceeded(T instance);

    void onFailed(int code, Error error);
}
