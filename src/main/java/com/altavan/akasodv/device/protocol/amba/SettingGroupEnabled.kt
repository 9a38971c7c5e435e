package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.Setting

/**
 * Reads only isEnabled, so the disabled settings built by SettingIf16X and SettingIfStd give
 * false.
 */
internal object SettingGroupEnabled : (Setting) -> Boolean {
    override fun invoke(it: Setting): Boolean {
        return it.isEnabled
    }
}
