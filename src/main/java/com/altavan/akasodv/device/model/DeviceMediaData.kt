package com.altavan.akasodv.device.model

import com.altavan.akasodv.common.model.DeviceMediaModel

/**
 * 展示媒体资源
 */
data class DeviceMediaData(

    /**
     * 是否显示头部
     */
    var isShowHead: Boolean = false,
    /**
     * media资源实体
     */
    var deviceMediaModel: DeviceMediaModel? = null,
    /**
     * 头部文字
     */
    var headText: String? = null,

    /**
     * 是否显示钩子
     */
    var isShowCheck:Boolean = false,
    /**
     * 是否选中
     */
    var isCheck:Boolean = false
)
