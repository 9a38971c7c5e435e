/*
 * Decodes a JSON device message into a DeviceEvent code by matching its eventid.
 */
package com.altavan.akasodv.device.protocol.hisi

import android.text.TextUtils

import com.altavan.akasodv.common.utils.GsonUtil
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.model.DeviceEvent
import com.altavan.akasodv.device.model.HisiMsgBean

internal object EventMapper : (String) -> DeviceEvent {
    override fun invoke(string: String): DeviceEvent {
        val event = GsonUtil.fromJson(string, HisiMsgBean::class.java)
        // Messages without an eventid become code -1 and are not logged.
        if (TextUtils.isEmpty(event.eventid)) {
            return DeviceEvent(-1)
        }
        LogUtils.info("$string")
        // For example, SD unavailable with payload SDPROMPT_SPEED_LOW gives 2014 and any other
        // payload gives 2011, unplugged storage also gives 2011, both USB charge events give 3001,
        // and unknown ids give -1.
        return DeviceEvent(
            when (event.eventid) {
                "STATEMNG_SD_UNAVAILABLE" -> if ("SDPROMPT_SPEED_LOW" == event.payload) 2014 else 2011
                "STATEMNG_STOP" -> 2002
                "STORAGEMNG_DEV_UNPLUGED" -> 2011
                "STORAGEMNG_USB_CHARGE_IN" -> 3001
                "STORAGEMNG_USB_CHARGE_OUT" -> 3001
                else -> -1
            }
        )
    }
}
