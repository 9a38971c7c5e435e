package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.ObservableSource as x_2

/**
 * Same request as CurrentWorkModeSetter: the input is ignored and the mode is forced to
 * NORMAL_VIDEO.
 */
internal class CurrentWorkModeSetterRetry(private val protocol: AmbaProtocol) : (Boolean) -> x_2<out Boolean> {
    override fun invoke(it: Boolean): x_2<out Boolean> {
        return protocol.setWorkMode(WorkMode.NORMAL_VIDEO)
    }
}
