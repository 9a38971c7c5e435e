package com.altavan.akasodv.device.protocol.amba

/**
 * Ignores the reply text and always yields true, whatever it contains.
 */
internal object CheckActivationTrue : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return true
    }
}
