/*
 * Sends each upstream error through ConnectionRetryHandler, so host and connect failures emit
 * after 500 ms while any other error ends the stream.
 */
package com.altavan.akasodv.device.protocol.hisi

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal object ConnectionRetryMapper : (Observable<Throwable>) -> ObservableSource<*> {

    override fun invoke(errors: Observable<Throwable>): ObservableSource<*> {
        return errors.flatMap(ConnectionRetryHandler)
    }
}
