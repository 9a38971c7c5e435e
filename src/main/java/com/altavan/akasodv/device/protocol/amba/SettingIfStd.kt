/*
 * Loads one setting unless an earlier reply's "param" equals "1 STD". In that case a disabled
 * Setting holding only the id is emitted and the device is not queried.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.Observable
import io.reactivex.ObservableSource
import org.json.JSONObject

internal class SettingIfStd(private val settingId: String, private val protocol: AmbaProtocol,
                            private val workMode: WorkMode) : (String) -> ObservableSource<out Setting> {
    override fun invoke(it: String): ObservableSource<out Setting> {
        // Only an exact match disables the setting, so a param with extra text falls through to
        // the query.
        return if ("1 STD" == JSONObject(it).optString("param")) {
            val setting = Setting(settingId)
            setting.isEnabled = false
            Observable.just(setting)
        } else {
            // Fetches the current value for the captured workMode's mode index and converts it
            // with the protocol's settingTransformer.
            protocol.cmdTools
                    .getSettingCurrentValue(settingId, AmbaConstant.getDeviceModeIndex(workMode))
                    .compose<Setting>(protocol.settingTransformer(settingId))
        }
    }
}
