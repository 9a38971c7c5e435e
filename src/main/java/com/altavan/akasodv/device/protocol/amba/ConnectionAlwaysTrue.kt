/*
 * Maps any connection reply string to true, ignoring its content.
 */
package com.altavan.akasodv.device.protocol.amba

internal object ConnectionAlwaysTrue : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return true
    }
}
