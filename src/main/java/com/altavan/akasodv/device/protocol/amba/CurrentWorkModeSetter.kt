/*
 * Chain step that ignores the incoming Boolean, asks the protocol to switch to NORMAL_VIDEO and
 * passes setWorkMode's stream on.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.ObservableSource

internal class CurrentWorkModeSetter(private val protocol: AmbaProtocol) : (Boolean) -> ObservableSource<out Boolean> {
    override fun invoke(it: Boolean): ObservableSource<out Boolean> {
        return protocol.setWorkMode(WorkMode.NORMAL_VIDEO)
    }
}
