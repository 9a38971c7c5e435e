package com.altavan.akasodv.device.protocol.amba

import io.reactivex.ObservableSource as x_2

class PhotoModeStepOne(private val protocol: AmbaProtocol) :
    (String) -> x_2<out String> {

    /**
     * Ignores the previous reply and sends 1006 with "0".
     */
    override fun invoke(t: String): x_2<out String> =
        protocol.cmdTools.sendRequestMsg(1006, "0")
}
