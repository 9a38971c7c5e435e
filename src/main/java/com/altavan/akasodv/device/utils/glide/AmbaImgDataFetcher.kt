/*
 * Glide fetcher that reads a full image for one device path from the data socket client and hands
 * the bytes to Glide as a ByteBuffer. loadData gets the result from getImage in the same call and
 * passes it straight to the callback. cancel() forwards to the Cancelable that loadData created
 * for that request.
 */
package com.altavan.akasodv.device.utils.glide

import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.altavan.akasodv.device.protocol.amba.AmbaCmdSocketClient
import com.altavan.akasodv.device.protocol.amba.AmbaDataSocketClient
import com.altavan.akasodv.device.protocol.amba.Cancelable
import java.nio.ByteBuffer

class AmbaImgDataFetcher(val model: String) : DataFetcher<ByteBuffer> {
    private val cmdSocketClient = AmbaCmdSocketClient// 通信链路
    private val dataSocketClient = AmbaDataSocketClient// 数据链路
    /**
     * Created fresh in each loadData call and passed into getImage; it is null until the first
     * load, so a cancel() before then does nothing.
     */
    private var cancelable: Cancelable? = null
    var callback: DataFetcher.DataCallback<in ByteBuffer>? = null
    val TAG: String = javaClass.simpleName
    //数据的来源：本地、缓存、远程
    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun cleanup() {
        Log.d(TAG, Thread.currentThread().name + " cleanup " + " " + model)
    }

    //取消 Glide 内部在调用 fetcher 的 loadData 方法时异步启动的线程任务。
    override fun cancel() {
        cancelable?.cancel()
        Log.d(TAG, Thread.currentThread().name + " cancel " + model)
    }

    //获取数据的类型，即字节数组数据
    override fun getDataClass(): Class<ByteBuffer> {
        return ByteBuffer::class.java
    }

    //发起网络请求获取数据，可在主线程求改为子线程，网络请求的核心逻辑
    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in ByteBuffer>
    ) {
        Log.d(TAG, Thread.currentThread().name + " loaddata  model " + model)
        try {
            cancelable = Cancelable()
            // Any exception thrown while fetching is reported through onLoadFailed instead of
            // reaching Glide as a crash.
            callback.onDataReady(dataSocketClient.getImage(model, cancelable!!))
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }
    }
}
