/*
 * Export callbacks: Float progress, completion, an error message, and the downloaded file.
 */
package com.altavan.akasodv.device.view

import com.altavan.akasodv.common.base.BaseView
import java.io.File

interface DeviceMediaExportView : BaseView {
    fun onExportComplete()
    fun onProgress(progress: Float)
    fun onExportError(msg: String)
    fun downloadSuccess(file: File)
}
