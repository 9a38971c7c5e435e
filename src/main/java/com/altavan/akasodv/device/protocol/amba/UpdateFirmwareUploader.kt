/*
 * Uploads the given firmware File under uploadFileName, discarding progress through
 * UploadProgressIgnore and returning the upload's Boolean result stream.
 */
package com.altavan.akasodv.device.protocol.amba

import io.reactivex.ObservableSource
import java.io.File

/**
 * 通过数据socket client上传固件
 */
class UpdateFirmwareUploader(private val uploadFileName: String): (File) -> ObservableSource<out Boolean> {
    override fun invoke(it: File): ObservableSource<out Boolean> {
        return AmbaDataSocketClient.uploadData(it, uploadFileName, UploadProgressIgnore)
    }
}
