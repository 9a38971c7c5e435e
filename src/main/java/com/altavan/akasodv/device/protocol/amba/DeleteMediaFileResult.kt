/*
 * When a delete reply arrives, drops the reply text and emits the DeviceMediaModel captured at
 * construction.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.common.model.DeviceMediaModel

internal class DeleteMediaFileResult(private val mediaBean: DeviceMediaModel) : (String) -> DeviceMediaModel {
    override fun invoke(it: String): DeviceMediaModel {
        return mediaBean
    }
}
