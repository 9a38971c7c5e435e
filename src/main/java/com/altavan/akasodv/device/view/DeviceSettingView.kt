/*
 * Callbacks for loading settings: the SettingItemBean list on success, or a message on failure.
 */
package com.altavan.akasodv.device.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.device.model.SettingItemBean

interface DeviceSettingView : BaseView {
    fun getSettingsSuccess(list: List<SettingItemBean>)

    fun getSettingError(msg: String)
}
