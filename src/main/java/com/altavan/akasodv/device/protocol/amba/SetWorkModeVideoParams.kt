/*
 * Ignores its input string and yields a Boolean stream for the chosen WorkMode; non-video modes
 * emit true at once without contacting the device.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.Observable
import io.reactivex.ObservableSource

class SetWorkModeVideoParams(private val workMode: WorkMode, private val protocol: AmbaProtocol)
    : (String) -> ObservableSource<out Boolean> {

    override fun invoke(it: String): ObservableSource<out Boolean> {
        // 切换到视频模式时读取当前的视频参数
        return if (workMode.isVideo()) {
            // Whatever the params request emits is replaced by true.
            protocol.getCurrentVideoParams(workMode)
                .map(SetWorkModeAlwaysTrue)
        } else Observable.just(true)
    }
}
