package com.altavan.akasodv.device.protocol.hisi

import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import io.reactivex.Observable as s_2
import io.reactivex.ObservableSource as x_2

internal object ConnectionRetryHandler : (Throwable) -> x_2<out Long> {

    override fun invoke(e: Throwable): x_2<out Long> {
        // Only UnknownHostException and ConnectException map to s_2.timer of 500 ms; every other
        // throwable goes to s_2.error.
        if (e is UnknownHostException ||
            e is ConnectException
        ) {
            return s_2.timer(500, TimeUnit.MILLISECONDS)
        }
        return s_2.error(e)
    }
}
