package com.altavan.akasodv.common.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.altavan.akasodv.common.base.BaseResponse
import mc.i_2
import mc.s_2

fun <T> s_2<T>.composeIoScheduler(): s_2<T> {
    // Subscription work runs on ld.a_2.b(); results are delivered on pc.a_2.a().
    return this.subscribeOn(ld.a_2.b())
        .observeOn(pc.a_2.a())
}


fun <T> i_2<T>.filterActiveEvent(lifecycleOwner: LifecycleOwner): i_2<T> {
    return this.e {
        // The predicate is true whenever the owner is not RESUMED.
        lifecycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED
    }
}

fun <T> s_2<BaseResponse<T>>.handleDataResult(): s_2<T> {
    // Emits only data; the rest of BaseResponse is discarded.
    return this.flatMap {
        s_2.just(it.data)
    }
}
