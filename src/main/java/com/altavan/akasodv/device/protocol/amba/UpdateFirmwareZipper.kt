/*
 * Extracts firmware from zipFile into a sibling "firmware" directory and emits the resulting File
 * once, ignoring the input string.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.common.utils.ZipUtils
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.io.File

class UpdateFirmwareZipper(private val zipFile: File) : (String) -> ObservableSource<out File> {
    override fun invoke(it: String): ObservableSource<out File> {
        // Extraction runs only when subscribed; exceptions it throws go to onError.
        return Observable.create { emitter ->
            val fwFile = ZipUtils.extract(zipFile.absolutePath, File(zipFile.parent, "firmware").absolutePath, "bin")
            emitter.onNext(fwFile)
            emitter.onComplete()
        }
    }
}
