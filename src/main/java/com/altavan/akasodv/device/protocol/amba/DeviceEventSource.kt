/*
 * Parses a device notification JSON string and emits a DeviceEvent chosen by its msg_id and, for
 * msg_id 4016, by its param text. Because invoke builds the JSONObject before creating the
 * Observable, malformed JSON throws at the call rather than as a stream error. The created
 * Observable never calls onComplete or onError, so it emits at most one event and stays open.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.DeviceEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import org.json.JSONObject

object DeviceEventSource : (String) -> ObservableSource<out DeviceEvent> {

    private fun emitEvent(jsonObject: JSONObject, emitter: ObservableEmitter<DeviceEvent>) {
        // optInt yields 0 when msg_id is missing or not numeric, so such messages match no branch
        // and emit nothing.
        when (jsonObject.optInt("msg_id")) {
            // These three ids and the record_stop notice below all produce the same
            // preview-restart event.
            7, 769, 10011 -> {
                emitter.onNext(DeviceEvent(DeviceEvent.STOP_WORK_MODE_RESTART_PREVIEW))
            }
            4016 -> {
                // For example, {"msg_id":4016,"param":"no_card"} emits SDCARD_NOT_EXIST, while an
                // unlisted param emits nothing.
                when (jsonObject.optString("param")) {
                    "card_no_space" -> {
                        emitter.onNext(DeviceEvent(DeviceEvent.SDCARD_FULL))
                    }
                    "no_card" -> {
                        emitter.onNext(DeviceEvent(DeviceEvent.SDCARD_NOT_EXIST))
                    }
                    "record_stop" -> {
                        emitter.onNext(DeviceEvent(DeviceEvent.STOP_WORK_MODE_RESTART_PREVIEW))
                    }
                    "power_charging", "power_not_charged" -> {
                        emitter.onNext(DeviceEvent(DeviceEvent.CHARGE_STATE_CHANGE))
                    }
                    "card_exception" -> {
                        emitter.onNext(DeviceEvent(DeviceEvent.SDCARD_EXCEPTION))
                    }
                    "card_low_speed" -> {
                        emitter.onNext(DeviceEvent(DeviceEvent.SDCARD_LOW_SPEED))
                    }
                    "card_pass" -> {
                        emitter.onNext(DeviceEvent(DeviceEvent.SDCARD_PASS))
                    }
                }
            }
        }
    }

    override fun invoke(t: String): ObservableSource<out DeviceEvent> {
        val jsonObject = JSONObject(t)
        return Observable.create { emitEvent(jsonObject, it) }
    }
}
