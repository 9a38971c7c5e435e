package com.altavan.akasodv.device.protocol.amba

import io.reactivex.ObservableSource

object UpdateFirmwareReboot : (Boolean) -> ObservableSource<out Boolean> {
    override fun invoke(it: Boolean): ObservableSource<out Boolean> {
        // The upload result is ignored. Command 8 is sent even when it is false.
        return AmbaCmdSocketClient.sendRequestMsg(8, "/tmp/SD0/AmbaSysFW.bin")
            .map(UpdateFirmwareAlwaysTrue)
    }
}
