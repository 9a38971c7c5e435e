/*
 * Supplies the single shared AmbaCmdSocketClient object each time it is invoked.
 */
package com.altavan.akasodv.device.protocol.amba

internal object CmdToolsProvider : () -> AmbaCmdSocketClient {
    override fun invoke(): AmbaCmdSocketClient {
        return AmbaCmdSocketClient
    }
}
