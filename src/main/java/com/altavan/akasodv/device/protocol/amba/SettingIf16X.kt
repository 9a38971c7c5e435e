/*
 * Decides how to load one setting from an earlier JSON reply. If its "param" mentions 16X, a
 * disabled Setting holding only the id is emitted with no device query; otherwise the current
 * value is fetched.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.Observable
import io.reactivex.ObservableSource
import org.json.JSONObject

internal class SettingIf16X(private val settingId: String, private val protocol: AmbaProtocol,
                            private val workMode: WorkMode) : (String) -> ObservableSource<out Setting> {
    override fun invoke(it: String): ObservableSource<out Setting> {
        val param = JSONObject(it).optString("param")
        // This is a substring test, so "16X" anywhere in param disables the setting.
        return if (param.contains("16X")) {
            val setting = Setting(settingId)
            setting.isEnabled = false
            Observable.just(setting)
        } else {
            // The query uses the mode index of the captured workMode, and settingTransformer turns
            // the raw reply into a Setting.
            protocol.cmdTools
                    .getSettingCurrentValue(settingId, AmbaConstant.getDeviceModeIndex(workMode))
                    .compose<Setting>(protocol.settingTransformer(settingId))
        }
    }
}
