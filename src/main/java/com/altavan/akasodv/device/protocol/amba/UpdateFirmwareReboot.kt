package com.altavan.akasodv.device.protocol.amba

import io.reactivex.Observable
import io.reactivex.ObservableSource

object UpdateFirmwareReboot : (Boolean) -> ObservableSource<out Boolean> {
    override fun invoke(it: Boolean): ObservableSource<out Boolean> {
        // FIRMWARE_UPDATE_FROMSD is sent only when the upload result is true.
        if (!it) return Observable.just(false)
        return AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.FIRMWARE_UPDATE_FROMSD, "/tmp/SD0/AmbaSysFW.bin")
            .map(UpdateFirmwareAlwaysTrue)
    }
}
