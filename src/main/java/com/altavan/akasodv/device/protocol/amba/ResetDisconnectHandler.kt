/*
 * Never returns: each call throws ApiException code 2013, whose message says the reset succeeded
 * and the device disconnects.
 */
package com.altavan.akasodv.device.protocol.amba

import app.error.ApiException

object ResetDisconnectHandler : (String) -> Boolean {

    override fun invoke(t: String): Boolean {
        throw ApiException(2013, "重置成功断开设备连接")
    }
}
