/*
 * Builds a nullable Setting from the quoted text after value= in the reply, with 101 passed to
 * newAttr.
 */
package com.altavan.akasodv.device.protocol.hisi

import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.model.Setting

internal class WbSettingParser(private val settingId: String, private val protocol: HisiProtocol) : (String) -> Setting? {
    override fun invoke(response: String): Setting? {
        LogUtils.info("attrKey ${settingId}${response}")
        val value = protocol.getRegexStr(response, "value=\"(.*?)\"")
        // value!! throws when getRegexStr finds nothing.
        return protocol.newAttr(settingId, value!!, 101)
    }
}
