/*
 * Ignores the device's delete reply and hands back the DeviceMediaModel given at construction, so
 * the stream carries the targeted media item.
 */
package com.altavan.akasodv.device.protocol.hisi

import com.altavan.akasodv.common.model.DeviceMediaModel

/**
 * 删除媒体文件映射对象
 */
internal class DeleteMediaFileMapper(private val mediaBean: DeviceMediaModel) :
    (String) -> DeviceMediaModel {
    override fun invoke(response: String): DeviceMediaModel {
        return mediaBean
    }
}
