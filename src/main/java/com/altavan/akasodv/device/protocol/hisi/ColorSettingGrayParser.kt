/*
 * Turns a device reply into a Setting flagged for graying, using the quoted text after value= as
 * its value.
 */
package com.altavan.akasodv.device.protocol.hisi

import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.model.Setting

internal class ColorSettingGrayParser(private val settingId: String, private val protocol: HisiProtocol) : (String) -> Setting {
    override fun invoke(response: String): Setting {
        LogUtils.info("attrKey ${settingId}${response}")
        val value = protocol.getRegexStr(response, "value=\"(.*?)\"")
        // Both !! throw NullPointerException when the reply has no value= match or newAttr returns
        // null.
        val setting = protocol.newAttr(settingId, value!!, 101)!!
        setting.isWhetherToGray = true
        return setting
    }
}
