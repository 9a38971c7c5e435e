package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.ObservableSource as x_2

/**
 * Ignores the flag and always asks the device for NORMAL_VIDEO.
 */
internal class CurrentWorkModeSetter(private val protocol: AmbaProtocol) : (Boolean) -> x_2<out Boolean> {
    override fun invoke(it: Boolean): x_2<out Boolean> {
        return protocol.setWorkMode(WorkMode.NORMAL_VIDEO)
    }
}
