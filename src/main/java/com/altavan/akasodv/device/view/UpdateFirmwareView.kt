/*
 * Firmware download callbacks: start, Int progress through downloadOnNext, completion, and an
 * error that carries no details.
 */
package com.altavan.akasodv.device.view

import com.altavan.akasodv.common.base.BaseView

interface UpdateFirmwareView : BaseView {

    /**
     * 进入固件升级
     */
    fun downloadStart()

    /**
     * 下载进度
     */
    fun downloadOnNext(f:Int)

    /**
     * 下载完成
     */
    fun downloadComplete()
    /**
     * 下载异常
     */
    fun downloadError()
}
