/*
 * Turns any format-completion event string into true, ignoring its text.
 */
package com.altavan.akasodv.device.protocol.amba

internal object FormatSdcardTrue : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return true
    }
}
