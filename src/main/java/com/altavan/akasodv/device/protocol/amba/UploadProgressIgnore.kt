/*
 * Progress callback that drops every upload progress value it receives.
 */
package com.altavan.akasodv.device.protocol.amba

object UploadProgressIgnore : (Float) -> Unit {
    override fun invoke(it: Float) {
        // 忽略上传进度
    }
}
