/*
 * Parses a JSON media-info reply into the DeviceMediaModel given at construction, returning that
 * same mutated object; missing fields read as 0.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.common.model.DeviceMediaModel
import org.json.JSONObject

class MediaInfoParser(private val mediaBean: DeviceMediaModel)
    : (String) -> DeviceMediaModel {

    override fun invoke(it: String): DeviceMediaModel {
        val obj = JSONObject(it)
        val size = obj.optLong("size")
        val duration = obj.optInt("duration")

        return mediaBean.apply {
            this.size = size
            // Only videos take the parsed duration; other media keep theirs.
            if (isVideo()) {
                this.duration = duration
            }
        }
    }
}
