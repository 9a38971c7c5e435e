/*
 * Accepts a value of any type and always returns true.
 */
package com.altavan.akasodv.device.protocol.amba

object StopWorkModeAlwaysTrue: (Any) -> Boolean {
    override fun invoke(it: Any): Boolean {
        return true
    }
}
