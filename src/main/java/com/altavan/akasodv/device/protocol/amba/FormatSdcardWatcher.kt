package com.altavan.akasodv.device.protocol.amba

import io.reactivex.ObservableSource as x_2

internal object FormatSdcardWatcher : (String) -> x_2<out Boolean> {
    override fun invoke(it: String): x_2<out Boolean> {
        // Takes only the first 0x0004 event, so the watch completes after one.
        return AmbaCmdSocketClient
            .registerEvent(0x0004)
            .take(1)
            .map(FormatSdcardTrue)
    }
}
