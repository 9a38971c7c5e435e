/*
 * Refuses every reset call by throwing ApiException with code 2013.
 */
package com.altavan.akasodv.device.protocol.hisi

import app.error.ApiException

internal object ResetDeviceSettingFunction : (String) -> Boolean {
    override fun invoke(s: String): Boolean {
        throw ApiException(2013, "恢复出厂设置需要断开连接")
    }
}
