/*
 * Takes each value the firmware zip step emits and uploads it to a fixed SD card path, emitting
 * the upload's Boolean results.
 */
package com.altavan.akasodv.device.protocol.amba

import io.reactivex.Observable
import java.io.File

/**
 * 固件写入相机 SD 卡
 */
object FileTools {

    /**
     * 解出固件包里的 bin，经数据通道写到 /tmp/SD0/AmbaSysFW.bin
     */
    fun saveFirmwareToSDCard(zipFile: File): Observable<Boolean> {
        return Observable.wrap(UpdateFirmwareZipper(zipFile)(""))
            .flatMap { UpdateFirmwareUploader("/tmp/SD0/AmbaSysFW.bin")(it) }
    }
}
