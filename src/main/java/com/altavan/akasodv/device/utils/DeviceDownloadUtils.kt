/*
 * Turns device media into download tasks and streams each task's source URL into its save path
 * through a device protocol. The subscription is kept in the shared mDownloadDisposable so
 * onDestroy can end it.
 */
package com.altavan.akasodv.device.utils

import androidx.lifecycle.LifecycleOwner
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.StorageUtils
import com.altavan.akasodv.device.model.DownloadTask
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import io.reactivex.observers.DisposableObserver
import io.reactivex.disposables.Disposable
import java.io.File

object DeviceDownloadUtils {

    /**
     * Only the latest download's subscription is held, because each downloadFiles call replaces
     * it.
     */
    private var mDownloadDisposable: Disposable? = null

    /**
     * 转换下载队列
     */
    fun convertToDownloadTaskList(mediaBeanList: List<DeviceMediaModel>): ArrayList<DownloadTask> {
        val list = ArrayList<DownloadTask>()
        mediaBeanList.forEach {
            val task = DownloadTask()
            task.mediaBean = it
            // Files are saved in DCIM under the device's file name, and every task starts at
            // status 3 with progress 0.
            task.savePath = StorageUtils.getDcimFile(it.fileName).absolutePath
            task.status = 3
            task.progress = 0
            list.add(task)
        }
        return list
    }

    fun downloadFiles(downloads: DownloadTask,
                      lifecycleOwner: LifecycleOwner,
                      deviceProtocol: IDeviceProtocol,
                      callBack: DisposableObserver<Float>) {
        val sourceUrl = downloads.mediaBean.sourceUrl
        // The stream passes through RxUtils.ioMainTransformer, is bound to lifecycleOwner via
        // bindUntilDestroy, and delivers values to callBack.
        mDownloadDisposable = deviceProtocol.downloadFile(sourceUrl, File(downloads.savePath))
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribeWith(callBack)
    }

    fun onDestroy() {
        if (mDownloadDisposable != null) {
            if (!mDownloadDisposable!!.isDisposed) {
                mDownloadDisposable!!.dispose()
            }
            // The reference is cleared, so further calls do nothing until another download starts.
            mDownloadDisposable = null
        }
    }


}
