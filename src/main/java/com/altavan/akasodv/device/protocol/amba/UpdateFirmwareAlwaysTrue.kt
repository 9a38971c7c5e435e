/*
 * Maps the firmware-update command reply to true, ignoring its content.
 */
package com.altavan.akasodv.device.protocol.amba

object UpdateFirmwareAlwaysTrue: (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return true
    }
}
