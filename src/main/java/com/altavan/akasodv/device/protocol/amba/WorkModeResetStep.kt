/*
 * Chain step that ignores the previous response and sends SET_PHOTO_COUNT_DOWN with "0", the same
 * request PhotoModeStepOne sends.
 */
package com.altavan.akasodv.device.protocol.amba

import io.reactivex.ObservableSource

class WorkModeResetStep(private val protocol: AmbaProtocol) :
    (String) -> ObservableSource<out String> {
    override fun invoke(t: String): ObservableSource<out String> {
        return protocol.cmdTools.sendRequestMsg(AmbaConstant.SET_PHOTO_COUNT_DOWN, "0")
    }
}
