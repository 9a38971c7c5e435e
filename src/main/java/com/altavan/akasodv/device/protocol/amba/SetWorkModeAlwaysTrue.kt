/*
 * Maps any set-work-mode reply to true, ignoring its content.
 */
package com.altavan.akasodv.device.protocol.amba

object SetWorkModeAlwaysTrue: (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return true
    }
}
