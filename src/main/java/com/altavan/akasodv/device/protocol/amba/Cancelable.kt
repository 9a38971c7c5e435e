/*
 * One-way cancel flag held in an AtomicBoolean; cancel() sets it, then invokes whichever listener
 * is registered at that moment.
 */
package com.altavan.akasodv.device.protocol.amba

import java.util.concurrent.atomic.AtomicBoolean

class Cancelable {
    private var cancel: AtomicBoolean = AtomicBoolean(false)

    var listener: (() -> Unit)? = null

    fun cancel() {
        cancel.set(true)
        listener?.invoke()
    }

    fun isCancel(): Boolean {
        return cancel.get()
    }

    fun setCancelListener(listener: () -> Unit) {
        this.listener = listener
    }
}
