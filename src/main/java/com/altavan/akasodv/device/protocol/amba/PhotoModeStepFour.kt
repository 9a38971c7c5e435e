/*
 * Last step of the delay-photo chain in PhotoModeRequest: ignores the burst-count reply and sends
 * msg with paramsKey.
 */
package com.altavan.akasodv.device.protocol.amba

import io.reactivex.ObservableSource

class PhotoModeStepFour(
    private val protocol: AmbaProtocol, private val msg: Int,
    private val paramsKey: String
) : (String) -> ObservableSource<out String> {

    override fun invoke(t: String): ObservableSource<out String> =
        protocol.cmdTools.sendRequestMsg(msg, paramsKey)
}
