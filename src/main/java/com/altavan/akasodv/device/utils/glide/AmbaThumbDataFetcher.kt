/*
 * Glide fetcher for thumbnails. It strips the thumbnail suffix from the model, asks the data
 * socket client for that file's thumbnail, and reports either the ByteBuffer or a failure to
 * Glide. The Cancelable exists only while getThumb runs, so cancel() can reach the request that is
 * in progress.
 */
package com.altavan.akasodv.device.utils.glide

import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.device.protocol.amba.AmbaDataSocketClient
import com.altavan.akasodv.device.protocol.amba.Cancelable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

class AmbaThumbDataFetcher(val model: String) : DataFetcher<ByteBuffer> {
    private val dataSocketClient = AmbaDataSocketClient// 数据链路
    private var cancelable: Cancelable? = null
    val TAG: String = javaClass.simpleName

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun cleanup() {
        Log.d(TAG, Thread.currentThread().name + " cleanup " + model)
    }

    override fun cancel() {
        Log.d(TAG, Thread.currentThread().name + " cancel " + model)
        this.cancelable?.cancel()
    }

    override fun getDataClass(): Class<ByteBuffer> {
        return ByteBuffer::class.java
    }

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in ByteBuffer>
    ) {
        Log.d(TAG, Thread.currentThread().name + " loaddata  model " + model)
        // Relies on the model ending with the suffix, which AmbaThumbLoader.handles checks:
        // "/tmp/SD0/AMBA/AKASO/a.MP4.hyt_amba_thumb" becomes "/tmp/SD0/AMBA/AKASO/a.MP4".
        val realModel = model.substring(0, model.lastIndexOf(".hyt_amba_thumb"))
        try {
            this.cancelable = Cancelable()
            val byteBuffer = dataSocketClient.getThumb(realModel, this.cancelable!!)
            // Cleared once getThumb returns, so a later cancel() no longer reaches a finished
            // request.
            this.cancelable = null

            // A null thumbnail is turned into an IOException failure and is not passed to
            // onDataReady.
            if (byteBuffer == null) {
                callback.onLoadFailed(IOException("load thumb failed"))
            } else {
                callback.onDataReady(byteBuffer)
            }
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }

    /**
     * Writes the thumbnail into the app's external thumb_cache folder, nested by the suffixed
     * model path, and creates the parent folders first. array() writes the whole backing array, so
     * the buffer must be array-backed.
     */
    @Throws(IOException::class)
    fun saveCache(thumb: ByteBuffer) {
        FileOutputStream(
            File(
                BaseApplication.appContext.getExternalFilesDir("thumb_cache"),
                this.model
            ).apply { parentFile?.mkdirs() }
        ).use {
            it.write(thumb.array())
        }
    }
}
