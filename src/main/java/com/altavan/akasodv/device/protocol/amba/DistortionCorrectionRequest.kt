package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.ObservableSource

class DistortionCorrectionRequest(
    private val workMode: WorkMode, private val protocol: AmbaProtocol,
    private val paramsKey: String
) : (String) -> ObservableSource<out String> {

    /**
     * The previous reply is ignored. Video modes send 2020 and all others send 1018, with the same
     * key and translated mode.
     */
    override fun invoke(t: String): ObservableSource<out String> {
        return if (workMode.isVideo()) {
            protocol.cmdTools.sendRequestMsg(
                2020,
                paramsKey, workMode = protocol.getWorkMode(workMode))
        } else {
            protocol.cmdTools.sendRequestMsg(
                1018,
                paramsKey, workMode = protocol.getWorkMode(workMode))
        }
    }
}
