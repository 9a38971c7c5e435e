package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.Observable as s_2
import io.reactivex.ObservableSource as x_2
import org.json.JSONObject

internal class SettingIf16X(private val settingId: String, private val protocol: AmbaProtocol,
                            private val workMode: WorkMode) : (String) -> x_2<out Setting> {
    override fun invoke(it: String): x_2<out Setting> {
        val param = JSONObject(it).optString("param")
        // A param containing 16X anywhere returns a disabled setting without a device call;
        // otherwise the current value is fetched using the work mode's index.
        return if (param.contains("16X")) {
            val setting = Setting(settingId)
            setting.isEnabled = false
            s_2.just(setting)
        } else {
            protocol.cmdTools
                    .getSettingCurrentValue(settingId, AmbaConstant.getDeviceModeIndex(workMode))
                    .compose<Setting>(protocol.settingTransformer(settingId))
        }
    }
}
