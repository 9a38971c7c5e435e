package com.altavan.akasodv.device.protocol.hisi

import com.altavan.akasodv.device.model.WorkMode

import io.reactivex.Observable as s_2
import io.reactivex.ObservableSource as x_2

internal class SetSettingFunction(
    private val attr: String,
    private val protocol: HisiProtocol,
    private val workMode: WorkMode
) : (String) -> x_2<out String> {
    override fun invoke(it: String): x_2<out String> {
        // 连拍与倒计时互斥：设置其中一项时关闭另一项
        return when (attr) {
            "PHOTO_BURST" -> {
                protocol.mHisiApi.setWorkModeParam(workMode.key, "PHOTO_COUNTDOWN", "OFF")
            }
            "PHOTO_COUNTDOWN" -> {
                // Burst is switched off with "CLOSE", countdown with "OFF"; the off value differs
                // per attribute.
                protocol.mHisiApi.setWorkModeParam(workMode.key, "PHOTO_BURST", "CLOSE")
            }
            else -> {
                // Other attributes change nothing else, and the incoming value is emitted as is.
                s_2.just(it)
            }
        }
    }
}
