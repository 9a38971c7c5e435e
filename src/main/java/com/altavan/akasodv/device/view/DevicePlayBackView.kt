/*
 * Playback list callbacks. updateMediaInfoSuccess has an empty default body, so implementers may
 * skip it.
 */
package com.altavan.akasodv.device.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.DeviceMediaModel

interface DevicePlayBackView : BaseView {
    fun getMediaListSuccess(list: List<DeviceMediaModel>)

    //更新媒体文件信息成功的回调
    fun updateMediaInfoSuccess(mediaModel: DeviceMediaModel){}
}
