/*
 * Prints the stack trace of each Throwable passed to it.
 */
package com.altavan.akasodv.device.ui

internal object PreviewOrientationErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
