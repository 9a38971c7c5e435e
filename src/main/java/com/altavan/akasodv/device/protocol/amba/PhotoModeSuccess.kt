/*
 * Returns true for every photo-mode response string, whatever its content.
 */
package com.altavan.akasodv.device.protocol.amba

object PhotoModeSuccess : (String) -> Boolean {

    override fun invoke(t: String): Boolean = true
}
