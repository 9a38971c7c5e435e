/*
 * Maps any time-sync reply to true, ignoring its content.
 */
package com.altavan.akasodv.device.protocol.amba

object SyncTimeAlwaysTrue: (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return true
    }
}
