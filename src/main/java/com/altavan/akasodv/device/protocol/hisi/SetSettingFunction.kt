/*
 * Turns a setting id into a follow-up stream. Each of the two photo capture ids triggers a write
 * to the other id in the same work mode, and any other id emits the input unchanged.
 */
package com.altavan.akasodv.device.protocol.hisi

import com.altavan.akasodv.device.model.WorkMode

import io.reactivex.Observable
import io.reactivex.ObservableSource

internal class SetSettingFunction(
    private val attr: String,
    private val protocol: HisiProtocol,
    private val workMode: WorkMode
) : (String) -> ObservableSource<out String> {
    /**
     * The branch depends on attr alone. The off value differs per target: OFF for countdown, CLOSE
     * for burst.
     */
    override fun invoke(it: String): ObservableSource<out String> {
        // 连拍与倒计时互斥：设置其中一项时关闭另一项
        return when (attr) {
            "PHOTO_BURST" -> {
                protocol.mHisiApi.setWorkModeParam(workMode.key, "PHOTO_COUNTDOWN", "OFF")
            }
            "PHOTO_COUNTDOWN" -> {
                protocol.mHisiApi.setWorkModeParam(workMode.key, "PHOTO_BURST", "CLOSE")
            }
            else -> {
                Observable.just(it)
            }
        }
    }
}
