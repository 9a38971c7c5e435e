package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.protocol.amba.rep.RepAmbaMsg
import io.reactivex.ObservableSource as x_2

/**
 * Discards the incoming message and starts the protocol's activation check instead.
 */
internal class ConnectionActivationCheck(private val protocol: AmbaProtocol) : (RepAmbaMsg) -> x_2<out Boolean> {
    override fun invoke(it: RepAmbaMsg): x_2<out Boolean> {
        return protocol.checkActivation()
    }
}
