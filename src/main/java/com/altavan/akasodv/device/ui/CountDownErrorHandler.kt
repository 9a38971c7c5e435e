/*
 * Prints the stack trace of each Throwable passed to it.
 */
package com.altavan.akasodv.device.ui

internal object CountDownErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
