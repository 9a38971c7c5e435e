/*
 * Row model that groups several media models with a header and check flags.
 */
package com.altavan.akasodv.device.model

import com.altavan.akasodv.common.model.DeviceMediaModel

/**
 * Marked deprecated for scroll stutter; DeviceMediaData holds one media model per row instead.
 */
@Deprecated("滑动会卡顿")
data class DeviceMediasData(

    /**
     * 是否显示头部
     */
    var isShowHead: Boolean = false,
    /**
     * media资源实体
     */
    var mediaDatas: ArrayList<DeviceMediaModel>? = null,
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
