/*
 * Parses the value= text of a reply into a Setting and flags it gray before returning it.
 */
package com.altavan.akasodv.device.protocol.hisi

import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.model.Setting

internal class WbSettingGrayParser(private val settingId: String, private val protocol: HisiProtocol) : (String) -> Setting {
    override fun invoke(response: String): Setting {
        LogUtils.info("attrKey ${settingId}${response}")
        val value = protocol.getRegexStr(response, "value=\"(.*?)\"")
        // Throws instead of returning null when the value is missing or newAttr yields null.
        return protocol.newAttr(settingId, value!!, 101)!!.also {
            it.isWhetherToGray = true
        }
    }
}
