/*
 * True only for video media with duration 0; any non-video media gives false.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.common.model.DeviceMediaModel

object IsVideoWithoutDuration : (DeviceMediaModel) -> Boolean {
    override fun invoke(it: DeviceMediaModel): Boolean {
        return it.isVideo() && it.duration == 0
    }
}
