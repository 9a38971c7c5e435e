/*
 * Error handler that only prints the throwable's stack trace and emits nothing further.
 */
package com.altavan.akasodv.device.protocol.hisi

internal object DestroyErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}
