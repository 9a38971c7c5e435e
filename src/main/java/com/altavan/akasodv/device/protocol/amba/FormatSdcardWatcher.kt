/*
 * Ignores its input and waits for event 0x0004 from AmbaCmdSocketClient. take(1) ends the stream
 * after the first such event, so it emits a single true and completes.
 */
package com.altavan.akasodv.device.protocol.amba

import io.reactivex.ObservableSource

internal object FormatSdcardWatcher : (String) -> ObservableSource<out Boolean> {
    override fun invoke(it: String): ObservableSource<out Boolean> {
        return AmbaCmdSocketClient
            .registerEvent(0x0004)
            .take(1)
            .map(FormatSdcardTrue)
    }
}
