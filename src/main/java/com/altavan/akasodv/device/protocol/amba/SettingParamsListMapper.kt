/*
 * Parses the param field of a device JSON reply into Params options for one setting. The field is
 * split on tabs and the first field is dropped. Each remaining non-blank field gives a key and a
 * raw name, which the protocol turns into a localized name and a value.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.Params
import org.json.JSONObject

internal class SettingParamsListMapper(
    private val settingID: String,
    private val protocol: AmbaProtocol
) : (String) -> List<Params> {

    override fun invoke(t: String): List<Params> {
        val settingTempArray = JSONObject(t).optString("param")
        val paramsList = mutableListOf<Params>()
        // Fields are tab separated; each option entry is "key name"
        val paramArray = settingTempArray.split(Regex("\\t"))
        val indexArray = if (settingID == "1006") {
            // For setting 1006, fields containing "OFF" are removed before the loop, so the
            // dropped first field is the first one left.
            paramArray.filter { !it.contains("OFF") }
        } else {
            paramArray
        }
        // The first field is skipped
        for (k in IntRange(1, indexArray.size - 1)) {
            val item = indexArray[k]
            if (item.isNotBlank()) {
                // A field without a space has no subtitle[1], so indexing it throws
                // IndexOutOfBoundsException.
                val subtitle = item.split(" ")
                val key = subtitle[0]
                val displayName = if (settingID == "1003") {
                    // For setting 1003, a name such as "NUM_5" becomes "5".
                    if (subtitle[1].contains("NUM_")) {
                        subtitle[1].split("NUM_")[1]
                    } else {
                        subtitle[1]
                    }
                } else {
                    subtitle[1]
                }
                val localDisplayName = protocol.getSettingParamsName(settingID, displayName)
                val paramsValue = protocol.getParamsValue(settingID, key)
                val params = Params(key, paramsValue, localDisplayName, settingID)
                paramsList.add(params)
            }
        }
        return paramsList
    }

}
