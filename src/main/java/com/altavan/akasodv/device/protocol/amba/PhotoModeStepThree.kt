/*
 * Second request of the delay-photo chain in PhotoModeRequest: after the mode-switch reply, sets
 * the burst number to "0".
 */
package com.altavan.akasodv.device.protocol.amba

import io.reactivex.ObservableSource

class PhotoModeStepThree(private val protocol: AmbaProtocol) :
        (String) -> ObservableSource<out String> {

    override fun invoke(t: String): ObservableSource<out String> =
        protocol.cmdTools.sendRequestMsg(AmbaConstant.SET_PHOTO_BURST_NUM, "0")
}
