package com.altavan.akasodv.device.protocol.hisi

import io.reactivex.Observable as s_2
import io.reactivex.ObservableSource as x_2

internal object ConnectionRetryMapper : (s_2<Throwable>) -> x_2<*> {

    /**
     * Each incoming throwable is routed through ConnectionRetryHandler via flatMap.
     */
    override fun invoke(errors: s_2<Throwable>): x_2<*> {
        return errors.flatMap(ConnectionRetryHandler)
    }
}
