/*
 * Sends STOP_VIDEO only when the JSON reply's "work_state" is "record"; any other state emits
 * false without sending a command.
 */
package com.altavan.akasodv.device.protocol.amba

import org.json.JSONObject
import io.reactivex.Observable
import io.reactivex.ObservableSource

object StopWorkModeRequest : (String) -> ObservableSource<out Any> {
    override fun invoke(it: String): ObservableSource<out Any> {
        val mode = JSONObject(it).optString("work_state")
        return if ("record" == mode) {
            AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.STOP_VIDEO)
        } else Observable.just(false)
    }
}
