package com.altavan.akasodv.device.protocol.hisi

import mc.s_2
import mc.x_2

internal object ConnectionRetryMapper : (s_2<Throwable>) -> x_2<*> {

    /**
     * Each incoming throwable is routed through ConnectionRetryHandler via flatMap.
     */
    override fun invoke(errors: s_2<Throwable>): x_2<*> {
        return errors.flatMap(ConnectionRetryHandler)
    }
}
