/*
 * Ignores the success flag and writes the shared zoom ref's value followed by "x" to the zoom
 * label, read at call time, so 1 shows as "1x".
 */
package com.altavan.akasodv.device.ui

import kotlin.jvm.internal.Ref

// 缩放倍率更新后的 UI 文案 Callback。
internal class ZoomTextCallback4(
    private val activity: V77DevicePreviewActivity,
    private val zoom: Ref.IntRef
) : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
        activity.binding.tvDeviceZoom.text = "${zoom.element}x"
    }
}
