/*
 * Parses a remaining-capacity reply into display text: recording time for video modes and a photo
 * count for other modes.
 */
package com.altavan.akasodv.device.protocol.amba

import app.error.ApiException
import com.altavan.akasodv.common.utils.TimeUtils
import com.altavan.akasodv.device.model.WorkMode
import org.json.JSONObject

internal class FreeSpaceParser(private val workMode: WorkMode) : (String) -> String {
    override fun invoke(it: String): String {
        val json = JSONObject(it)
        return if (workMode.isVideo) {
            val ret = json.optInt("video_remain")
            // Values of -1 or lower mean there is no SD card, in both branches, while a missing
            // key reads as 0 and is not an error.
            if (ret <= -1) throw ApiException(2011, "sd 卡不存在")
            TimeUtils.formatDuration(ret)
        } else {
            val ret = json.optInt("photo_remain")

            // Counts above 999 are capped, so 1500 shows "999+" while 42 shows "42".
            if (ret > 999) "999+"
            else if (ret <= -1) throw ApiException(2011, "sd 卡不存在")
            else ret.toString()
        }
    }
}
