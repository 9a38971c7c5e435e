/*
 * Logs each emitted message string at debug level through LogUtils.
 */
package com.altavan.akasodv.device.protocol.hisi

import com.altavan.akasodv.common.utils.LogUtils

internal object DestroyLogger : (String) -> Unit {
    override fun invoke(message: String) {
        LogUtils.debug(message.toString())
    }
}
