/*
 * Turns a JSON reply whose "param" is "<id> <name>" into a Setting for settingId, with names,
 * value, UI type and icon looked up through the protocol.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import org.json.JSONObject

class SettingTransformer(private val protocol: AmbaProtocol, private val settingId: String)
    : (String) -> Setting {

    override fun invoke(it: String): Setting {
        val param = JSONObject(it).optString("param")
        val list = param.split(" ".toRegex())

        var id = "0"
        var name = "unkonw"
        // Example: "3 1080P" gives id "3" and name "1080P"; any other token count keeps "0" and
        // "unkonw".
        if (list.size == 2) {
            id = list[0]
            name = list[1]
        }

        return Setting(
            protocol.getSettingName(settingId),
            settingId,
            Params(id, protocol.getParamsValue(settingId, id), protocol.getSettingParamsName(settingId, name), settingId),
            protocol.getSettingUiType(settingId)
        )
            .apply {
                // settingId must be numeric here, or toInt throws NumberFormatException.
                iconRes = protocol.getSettingIcon(settingId.toInt())
            }
    }
}
