/*
 * Callbacks that send the detail screen download and convert progress as Float values, their
 * completion, and the result of deleting a device media item.
 */
package com.altavan.akasodv.device.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.DeviceMediaModel
import java.io.File

interface DeviceMediaDetailView : BaseView {
    fun downloadProgress(progress: Float)
    fun convertSuperProgress(progress: Float)
    fun downloadComplete(downloadSuccess: Boolean, file: File, isSuper: Boolean)
    fun convertComplete(convertSuccess: Boolean)
    fun deleteSuccess(deviceModel: DeviceMediaModel)
    fun deleteError(msg: String)
}
