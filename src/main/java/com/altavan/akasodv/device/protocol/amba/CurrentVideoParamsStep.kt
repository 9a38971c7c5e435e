/*
 * Chain step that ignores the incoming response and asks the protocol for the current video
 * parameters of the work mode fixed at construction.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.ObservableSource

class CurrentVideoParamsStep(private val protocol: AmbaProtocol, private val workMode: WorkMode) :
    (String) -> ObservableSource<out String> {
    override fun invoke(t: String): ObservableSource<out String> {
        return protocol.getCurrentVideoParams(workMode)
    }
}
