/*
 * Maps the result of setting the default mode to video recording: false logs and throws
 * ApiException with code -1, and true yields WorkMode.NORMAL_VIDEO.
 */
package com.altavan.akasodv.device.protocol.hisi

import app.error.ApiException
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.model.WorkMode

internal object CurrentWorkModeMapper : (Boolean) -> WorkMode {
    override fun invoke(success: Boolean): WorkMode {

        if (!success) {
            LogUtils.info("默认设成 录像模式 失败")
            throw ApiException(-1, "获取默认模式失败")
        } else {
            LogUtils.info("默认设成 录像模式 成功")
        }
        return WorkMode.NORMAL_VIDEO
    }
}
