package com.altavan.akasodv.device.protocol.hisi

import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object ConnectionRetryHandler : (Throwable) -> ObservableSource<out Long> {

    override fun invoke(e: Throwable): ObservableSource<out Long> {
        // Only UnknownHostException and ConnectException map to Observable.timer of 500 ms; every other
        // throwable goes to Observable.error.
        if (e is UnknownHostException ||
            e is ConnectException
        ) {
            return Observable.timer(500, TimeUnit.MILLISECONDS)
        }
        return Observable.error(e)
    }
}
