/*
 * Turns a battery JSON reply into a Setting with id "4010", carrying the charge level as both
 * number and text.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import org.json.JSONObject

internal object BatteryAttrParser : (String) -> Setting {
    override fun invoke(it: String): Setting {
        val obj = JSONObject(it)
        // Only the exact string "ON" counts as charging; any other or missing value means not
        // charging.
        val isCharging = "ON" == obj.optString("ChargeState")
        // optInt gives 0 when the key is missing or not numeric.
        var battery = obj.optInt("BatteryVoltage")
        // 255 marks a charging battery
        if (isCharging) {
            battery = 255
        }
        return Setting("剩余电量", "4010", Params("4010", battery, battery.toString(), "4010"), 0x67, 204)
    }
}
