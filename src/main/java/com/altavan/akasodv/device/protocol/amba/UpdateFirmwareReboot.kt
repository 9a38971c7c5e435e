package com.altavan.akasodv.device.protocol.amba

import io.reactivex.Observable
import io.reactivex.ObservableSource

object UpdateFirmwareReboot : (Boolean) -> ObservableSource<out Boolean> {
    override fun invoke(it: Boolean): ObservableSource<out Boolean> {
        // Command 8 is sent only when the upload result is true.
        if (!it) return Observable.just(false)
        return AmbaCmdSocketClient.sendRequestMsg(8, "/tmp/SD0/AmbaSysFW.bin")
            .map(UpdateFirmwareAlwaysTrue)
    }
}
