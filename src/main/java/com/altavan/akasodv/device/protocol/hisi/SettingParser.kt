/*
 * Builds a Setting from the value= text of a reply, but falls back to the whole reply when
 * getRegexStr returns null.
 */
package com.altavan.akasodv.device.protocol.hisi

import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.model.Setting

internal class SettingParser(private val settingId: String, private val protocol: HisiProtocol) : (String) -> Setting? {
    override fun invoke(response: String): Setting? {
        LogUtils.info("attrKey ${settingId}${response}")
        val value = protocol.getRegexStr(response, "value=\"(.*?)\"")
        return protocol.newAttr(settingId, value ?: response, 101)
    }
}
