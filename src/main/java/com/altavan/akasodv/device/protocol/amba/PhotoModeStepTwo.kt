package com.altavan.akasodv.device.protocol.amba

import io.reactivex.ObservableSource as x_2

class PhotoModeStepTwo(
    private val protocol: AmbaProtocol, private val msg: Int,
    private val paramsKey: String
) : (String) -> x_2<out String> {

    /**
     * Ignores the previous reply and sends the caller's msg with paramsKey.
     */
    override fun invoke(t: String): x_2<out String> =
        protocol.cmdTools.sendRequestMsg(msg, paramsKey)
}
