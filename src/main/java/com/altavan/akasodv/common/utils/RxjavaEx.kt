package com.altavan.akasodv.common.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.altavan.akasodv.common.base.BaseResponse
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.composeIoScheduler(): Observable<T> {
    // Subscription work runs on the io scheduler; results are delivered on the main thread.
    return this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}


fun <T> Flowable<T>.filterActiveEvent(lifecycleOwner: LifecycleOwner): Flowable<T> {
    return this.filter {
        // The predicate is true only while the owner is RESUMED.
        lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
    }
}

fun <T> Observable<BaseResponse<T>>.handleDataResult(): Observable<T> {
    // Emits only data; the rest of BaseResponse is discarded.
    return this.flatMap {
        Observable.just(it.data)
    }
}
