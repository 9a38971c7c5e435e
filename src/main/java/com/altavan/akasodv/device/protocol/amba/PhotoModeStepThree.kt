package com.altavan.akasodv.device.protocol.amba

import io.reactivex.ObservableSource as x_2

class PhotoModeStepThree(private val protocol: AmbaProtocol) :
        (String) -> x_2<out String> {

    /**
     * Ignores the previous reply and sends 1003 with "0".
     */
    override fun invoke(t: String): x_2<out String> =
        protocol.cmdTools.sendRequestMsg(1003, "0")
}
