/*
 * Chain step that discards the incoming RepAmbaMsg and continues with the protocol's
 * activation-check stream instead.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.protocol.amba.rep.RepAmbaMsg
import io.reactivex.ObservableSource

internal class ConnectionActivationCheck(private val protocol: AmbaProtocol) : (RepAmbaMsg) -> ObservableSource<out Boolean> {
    override fun invoke(it: RepAmbaMsg): ObservableSource<out Boolean> {
        return protocol.checkActivation()
    }
}
