/*
 * Observer for a start-time-lapse request: a reply marks the protocol as having started a
 * time-lapse photo, and an error is shown as a toast.
 */
package com.altavan.akasodv.device.protocol.amba

import app.error.ApiObserver
import com.altavan.akasodv.common.utils.ToastUtils
import org.json.JSONObject

class StartTimeLapseObserver(private val protocol: AmbaProtocol): ApiObserver<String>() {

    override fun onErrorMsg(errorCode: Int, msg: String?) {
        try {
            // A non-JSON or null msg throws here and is shown as plain text.
            val obj = JSONObject(msg)
            // An rval of -0x11 gets a fixed message instead of the raw text.
            if (obj.optInt("rval") == -0x11) {
                ToastUtils.show(protocol.mContext, "低速卡")
            } else {
                ToastUtils.show(protocol.mContext, msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show(protocol.mContext, msg)
        }
    }

    /**
     * Set on every reply, whatever its content.
     */
    override fun onNext(t: String) {
        protocol.isStartTimeLapsePhoto = true
    }
}
