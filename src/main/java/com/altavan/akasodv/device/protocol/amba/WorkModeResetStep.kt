package com.altavan.akasodv.device.protocol.amba

import io.reactivex.ObservableSource as x_2

class WorkModeResetStep(private val protocol: AmbaProtocol) :
    (String) -> x_2<out String> {
    override fun invoke(t: String): x_2<out String> {
        // Ignores the previous reply and sends 1006 with "0", the same request as
        // PhotoModeStepOne.
        return protocol.cmdTools.sendRequestMsg(1006, "0")
    }
}
