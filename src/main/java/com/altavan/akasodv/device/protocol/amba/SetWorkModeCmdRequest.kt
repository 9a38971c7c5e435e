/*
 * Ignores its input string and sends SET_PHOTO_BURST_NUM with "0" through the protocol's cmdTools,
 * returning that reply stream.
 */
package com.altavan.akasodv.device.protocol.amba

import io.reactivex.ObservableSource

class SetWorkModeCmdRequest(private val protocol: AmbaProtocol) : (String) -> ObservableSource<out String> {
    override fun invoke(it: String): ObservableSource<out String> {
        return protocol.cmdTools.sendRequestMsg(AmbaConstant.SET_PHOTO_BURST_NUM, "0")
    }
}
