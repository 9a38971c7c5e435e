/*
 * Maps any start-work-mode reply to true, ignoring its content.
 */
package com.altavan.akasodv.device.protocol.amba

object StartWorkModeAlwaysTrue: (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return true
    }
}
