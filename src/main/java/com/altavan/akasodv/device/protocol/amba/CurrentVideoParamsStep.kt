package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.ObservableSource as x_2

class CurrentVideoParamsStep(private val protocol: AmbaProtocol, private val workMode: WorkMode) :
    (String) -> x_2<out String> {
    override fun invoke(t: String): x_2<out String> {
        // The previous reply is ignored, so only workMode decides what is fetched.
        return protocol.getCurrentVideoParams(workMode)
    }
}
