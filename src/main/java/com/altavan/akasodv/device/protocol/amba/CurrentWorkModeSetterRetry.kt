/*
 * Ignores its Boolean input and requests NORMAL_VIDEO through protocol.setWorkMode, returning that
 * stream just as CurrentWorkModeSetter does.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.ObservableSource

internal class CurrentWorkModeSetterRetry(private val protocol: AmbaProtocol) : (Boolean) -> ObservableSource<out Boolean> {
    override fun invoke(it: Boolean): ObservableSource<out Boolean> {
        return protocol.setWorkMode(WorkMode.NORMAL_VIDEO)
    }
}
