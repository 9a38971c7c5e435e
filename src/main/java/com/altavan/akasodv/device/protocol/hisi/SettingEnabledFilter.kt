/*
 * Keeps only settings whose isEnabled flag is true.
 */
package com.altavan.akasodv.device.protocol.hisi

import com.altavan.akasodv.device.model.Setting

internal object SettingEnabledFilter : (Setting) -> Boolean {

    override fun invoke(setting: Setting): Boolean {
        return setting.isEnabled
    }
}
