/*
 * Moves file bytes over a dedicated data socket to the device, while AmbaCmdSocketClient sends the
 * command that starts or cancels each transfer. Downloads, thumbnails and images follow one path:
 * take the fair lock and open a fresh socket, send a command whose JSON reply gives the byte count
 * in "size", read exactly that many bytes, then close the socket and release the lock in a finally
 * block. Uploads hold the lock only while connecting. They then stream the file after a put
 * command and close the socket once a device event arrives or the stream ends with an error or
 * disposal. Every transfer shares one socket and its streams.
 */
package com.altavan.akasodv.device.protocol.amba

import android.util.Log
import com.altavan.akasodv.common.utils.FileUtils2
import com.altavan.akasodv.common.device.DeviceAddress
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.ijkplayer.IjkFFmpegInvoke
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.nio.BufferOverflowException
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import org.json.JSONObject
import io.reactivex.internal.observers.BlockingLastObserver

object AmbaDataSocketClient {
    private const val TAG = "RxDataSocketClinet"
    /**
     * Timeout in seconds for each command reply and for the upload's closing event wait.
     */
    private const val TIMEOUT = 30L

    /**
     * A fair lock, so callers waiting for the data socket acquire it in arrival order.
     */
    private val lock = ReentrantLock(true)
    /**
     * Replaced by every connect() call. Code that touches it before the first connect throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var socket: Socket
    /**
     * Set only in connect(). Reading before the first successful connect throws instead of
     * blocking.
     */
    private lateinit var mInputStream: InputStream
    private var mOutputStream: OutputStream? = null

    // Discards whatever is still buffered on the data socket
    @Throws(IOException::class)
    private fun clearStreamCache() {
        // available() is only an estimate of bytes already buffered, so data still in flight after
        // the skip stays in the stream.
        val available = mInputStream.available().toLong()
        LogUtils.debug("清空流缓存区 $available ")
        if (available > 0) {
            mInputStream.skip(available)
        }
    }

    /**
     * Reads exactly size bytes into a new buffer and returns it with its position left at size. It
     * returns null on cancel, end of stream, read timeout or an over-long read. A size of 0, as
     * when the reply has no "size" key, returns an empty buffer at once.
     */
    private fun readData(
        size: Int,
        fileName: String? = null,
        cancel: Cancelable? = null
    ): ByteBuffer? {
        val data = ByteBuffer.allocate(size)
        try {
            var byte = ByteArray(1024)
            var bytesRead: Int
            var total = 0
            var temp = 0L
            Log.i(TAG, "start read total siez $size")
            val timeStart = System.currentTimeMillis()
            while (total < size) {
                try {
                    // Cancel is polled once per chunk. It tells the device to stop and drains
                    // buffered bytes, so the next transfer does not start with stale data.
                    if (cancel?.isCancel() == true) {
                        fileName?.let { cancelDownload(it) }
                        clearStreamCache()
                        return null
                    }
                    bytesRead = mInputStream.read(byte)
                    if (bytesRead < 0) return null
                    if (bytesRead > 0) {
                        total += bytesRead
                        // put throws BufferOverflowException if a chunk holds more bytes than
                        // remain, e.g. 1024 read with 500 left. The catch below turns that into
                        // null.
                        data.put(byte, 0, bytesRead)
                    }

                } catch (e: SocketTimeoutException) {
                    Log.e(TAG, "cancel")
                    return null
                } catch (e: BufferOverflowException) {
                    Log.e(TAG, " total$total   size $size", e)
                    return null
                }
                val now = System.currentTimeMillis()
                // temp starts at 0, so the first pass logs. After that, progress is logged at most
                // once per second, plus once when the last byte arrives.
                if (now - temp <= 1000 && total < size)
                    continue
                temp = now
                // Multiplying in Long keeps total * 100 from overflowing for sizes above about 21
                // MB. For example, 512 of 2048 bytes gives 25.
                val progress = ((total.toLong() * 100) / size).toInt()
                Log.v(TAG, "progress read $total size $size $progress   stop $bStop")

            }
            Log.i(TAG, "download complete read $total  time ${System.currentTimeMillis() - timeStart} ms")
            return data
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * If connect() throws, the lock is still held. Callers must reach unlock() anyway, as
     * downloadFile's catch and the other methods' finally blocks do.
     */
    private fun lock() {
        lock.lock()
        connect()
    }

    /**
     * Must run on the thread that called lock(); ReentrantLock.unlock throws
     * IllegalMonitorStateException on any other thread.
     */
    private fun unlock() {
        close()
        lock.unlock()
    }

    fun close() {
        // A failure in an earlier step, such as shutdownInput on a socket that is already closed,
        // skips the later steps. The exception is only logged.
        try {
            Log.d(TAG, "关闭dataSocket")
            socket.shutdownInput()
            socket.shutdownOutput()
            socket.close()
        } catch (e: Exception) {
            LogUtils.error("关闭dataSocket错误", e.message)
        }
    }

    @Throws(IOException::class)
    fun connect(): Boolean {
        socket = Socket()
        // connect throws on refusal or after 30000 ms, so a return from it means the socket is
        // connected.
        socket.connect(DeviceAddress.socket("192.168.42.1", 8787), 30000)
        socket.receiveBufferSize = 5132800
        socket.sendBufferSize = 5132800
        socket.keepAlive = true
        Log.e(TAG, "receiveBufferSize ${socket.receiveBufferSize} sendBufferSize  ${socket.sendBufferSize}")
        var connectCount = 0
        // connectCount goes 0, 2, 4, so isConnected is checked at most twice. Both checks see the
        // same socket.
        while (connectCount < 3) {
            if (socket.isConnected) {
                mInputStream = socket.getInputStream()
                mOutputStream = socket.getOutputStream()
                Log.d(TAG, "连接成功")
                return true
            }

            connectCount += 2
            Log.d(TAG, "连接失败 次数 $connectCount")
        }
        return false
    }


    /**
     * Within this object it is only read in progress log lines.
     */
    var bStop = false

    fun downloadFile(fileName: String, dstPath: String): Observable<Float> {
        // The lock is taken on the subscribing thread, so subscribe() blocks while another
        // transfer holds the data socket. Exceptions thrown from this block, including the rethrow
        // below, reach the subscriber through onError.
        return Observable.create {
            try {
                lock()
            } catch (e: Exception) {
                unlock()
                throw e
            }
            Log.e(TAG, "lock $fileName")
            if (it.isDisposed) {
                unlock()
                Log.e(TAG, " unlock $fileName")
                return@create
            }
            var os: FileOutputStream? = null
            try {
                LogUtils.info(TAG, "Download $fileName")
                // Blocks for up to TIMEOUT seconds for the device's JSON reply. A timeout or a
                // JSONException skips the IOException catch, but the finally block still closes
                // the file and unlocks.
                val size = AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.DOWNLOAD_FILE, fileName)
                    .timeout(TIMEOUT, TimeUnit.SECONDS).blockingLast()
                val json = JSONObject(size)
                val totalSize = json.optInt("size")

                val parentFile = File(dstPath).parentFile
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
                var byte = ByteArray(1024)
                var bytesRead: Int
                os = FileOutputStream(dstPath)
                var total = 0
                var temp = 0L
                while (total < totalSize) {
                    // On disposal the device is told to cancel and the buffered data is drained.
                    // Returning still runs the finally block, so the socket is closed and the lock
                    // released.
                    if (it.isDisposed) {
                        cancelDownload(fileName)
                        clearStreamCache()
                        return@create
                    }
                    try {
                        bytesRead = mInputStream.read(byte)
                        if (bytesRead < 0) throw IOException("end of stream at $total of $totalSize")
                        if (bytesRead > 0) {
                            total += bytesRead
                            os.write(byte, 0, bytesRead)
                        }
                    } catch (e: SocketTimeoutException) {
                        // A read timeout is retried unless the subscriber has gone away, so a slow
                        // device does not fail the download.
                        if (it.isDisposed) {
                            Log.e(TAG, "cancel")
                            return@create
                        }
                        continue
                    }
                    val now = System.currentTimeMillis()
                    // Emits at most every 500 ms. The last chunk always emits, because total <
                    // totalSize is then false. For example, 3000 of 12000 bytes emits 0.25.
                    if (now - temp <= 500 && total < totalSize)
                        continue
                    temp = now
                    val progress = (total.toFloat() / totalSize)
                    Log.v(TAG, "progress $progress")
                    it.onNext(progress)
                }
                // A totalSize of 0 skips the loop and completes with no progress values, leaving
                // an empty file.
                it.onComplete()
                Log.i(TAG, "download complete")
            } catch (e: IOException) {
                e.printStackTrace()
                it.onError(e)
            } finally {
                try {
                    os?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                unlock()
                Log.e(TAG, "unlock $fileName")
            }
        }
    }

    /**
     * Video files ending in mp4 ask the device for an "idr" frame and convert it to JPEG. Other
     * files ask for "thumb" and return the device's bytes as they are.
     */
    fun getThumb(fileName: String, cancelable: Cancelable): ByteBuffer? {
        try {
            lock()
            Log.e(TAG, "lock $fileName")
            if (cancelable.isCancel()) {
                return null
            }
            LogUtils.info(TAG, "getThumb $fileName")
            val isVideo = fileName.lowercase().endsWith("mp4")
            val sendMessage = if (isVideo) "idr" else "thumb"
            val queue = BlockingLastObserver<String>()
            // Cancelling disposes the observer and counts its latch down, so blockingGet returns
            // without waiting out the timeout.
            cancelable.setCancelListener {
                Log.e(TAG, " Cancel $fileName")
                queue.dispose()
                queue.countDown()
            }
            AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.GET_THUMB, fileName, sendMessage)
                .timeout(TIMEOUT, TimeUnit.SECONDS).subscribe(queue)
            // Rethrows a command error or timeout. The catch below logs it and rethrows, and
            // finally still unlocks.
            var size = queue.blockingGet()
            Log.v(TAG, "blockingGet $fileName")
            if (cancelable.isCancel()) {
                return null
            }
            val json = JSONObject(size)
            val totalSize = json.optInt("size")
            val result = if (isVideo) {
                val data = readData(totalSize, fileName, cancelable)
                if (data != null) {
                    val idrByte = data.array()
                    // The IDR frame is read in full into the backing array and handed to the
                    // decoder. The returned buffer wraps the JPEG bytes, not the frame.
                    IjkFFmpegInvoke.idrFrameToJpeg(idrByte).let { ByteBuffer.wrap(it) }.also { data.clear() }
                } else {
                    null
                }
            } else {
                readData(totalSize, fileName, cancelable)
            }
            Log.e(TAG, "jpg data size  ${result?.capacity()}")
            return result
        } catch (e: Exception) {
            LogUtils.error(TAG, "getThumb $fileName  err")
            throw e
        } finally {
            unlock()
            Log.e(TAG, "unlock $fileName")
        }
    }


    /**
     * Same sequence as getThumb, but asks for the whole file with DOWNLOAD_FILE and returns its
     * raw bytes, or null on cancel.
     */
    fun getImage(fileName: String, cancelable: Cancelable): ByteBuffer? {
        try {
            lock()
            Log.e(TAG, "lock $fileName")
            if (cancelable.isCancel()) {
                return null
            }
            LogUtils.info(TAG, "getImage $fileName")

            val queue = BlockingLastObserver<String>()
            cancelable.setCancelListener {
                Log.e(TAG, "emitter Cancel $fileName")
                queue.dispose()
                queue.countDown()
            }
            AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.DOWNLOAD_FILE, fileName)
                .timeout(TIMEOUT, TimeUnit.SECONDS).subscribe(queue)
            var size = queue.blockingGet()
            if (cancelable.isCancel()) {
                return null
            }
            val json = JSONObject(size)
            val totalSize = json.optInt("size")
            val readData = readData(totalSize, fileName, cancelable)

            return readData
        } catch (e: Exception) {
            LogUtils.error(TAG, "getImage  $fileName${e.message}")
            throw e
        } finally {
            unlock()
            Log.e(TAG, "unlock $fileName")
        }
    }

    /**
     * Errors and timeouts are only logged, so the caller's cancel path can go on to drain the
     * stream.
     */
    private fun cancelDownload(fileName: String) {
        try {
            AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.CANCEL_DOWNLOAD, fileName)
                .subscribeOn(Schedulers.io())
                .timeout(TIMEOUT, TimeUnit.SECONDS)
                .blockingSubscribe()
        } catch (e: Exception) {
            LogUtils.error(e.message, e.message)
        }
    }
    fun uploadData(
        srcFile: File,
        uploadFileName: String,
        progress: (Float) -> Unit
    ): Observable<Boolean> {
        // Unlike the other transfers, this releases the lock as soon as connect() returns. Closing
        // is left to the later stages and to the error and dispose hooks.
        return Observable.fromCallable {
            // Waits for a transfer that holds the data socket before replacing it
            lock.withLock { connect() }
            JSONObject().apply {
                put("md5sum", FileUtils2.md5(srcFile))
                put("offset", 0)
                put("size", srcFile.length())
                put("param", uploadFileName)
            }
        }.flatMap {
            // The device's reply is only waited for, not read. Its failure or timeout ends the
            // chain through doOnError.
            AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.PUT_FIlE, it)
                .timeout(TIMEOUT, TimeUnit.SECONDS)
                .map { true }
        }.flatMap { param ->
            Observable.create<Boolean> {
                var fis: FileInputStream? = null
                try {
                    val byte = ByteArray(1024)
                    fis = FileInputStream(srcFile)
                    var len: Int
                    var temp = 0L
                    val size = srcFile.length().toInt()
                    var total = 0
                    // Each chunk is written and flushed at once. Progress is reported at most once
                    // per second, and always after the final chunk.
                    while (fis.read(byte).also { len = it } != -1) {
                        if (it.isDisposed) {
                            // Returning from inside try runs finally but skips onNext, so a
                            // disposed upload emits nothing.
                            cancelUpload(uploadFileName, total)
                            return@create
                        }
                        mOutputStream?.write(byte, 0, len)
                        mOutputStream?.flush()
                        total += len
                        val now = System.currentTimeMillis()
                        if (now - temp <= 1000 && total < size)
                            continue
                        temp = now
                        val progress1 = total.toFloat() / size
                        progress(progress1)
                        Log.v(TAG, "progress write $total size $size $progress1   stop $bStop")
                    }
                    fis.close()
                } catch (e: Exception) {
                    // After onError the emitter is disposed, so the onNext and onComplete below
                    // are dropped.
                    if (!it.isDisposed) {
                        it.onError(e)
                    }
                    e.printStackTrace()

                } finally {
                    fis?.close()
                }
                it.onNext(true)
                it.onComplete()
            }
        }.concatMap {
            // Completion waits for the first event of type 7 from the command client within
            // TIMEOUT. Only then is the data socket closed and true emitted.
            AmbaCmdSocketClient.registerEvent(7)
                .take(1)
                .timeout(TIMEOUT, TimeUnit.SECONDS)
                .map {
                    close()
                    true
                }
        }.doOnError { close() }.doOnDispose { close() }
    }

    /**
     * Reports how many bytes were already written, so the device knows where the upload stopped.
     */
    internal fun cancelUpload(uploadFileName: String, alreadySentSize: Int) {
        try {
            val param = JSONObject().apply {
                put("param", uploadFileName)
                put("sent_size", alreadySentSize)
            }
            AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.CANCEL_DOWNLOAD, param)
                .subscribeOn(Schedulers.io())
                .timeout(TIMEOUT, TimeUnit.SECONDS)
                .blockingSubscribe()
        } catch (e: Exception) {
            LogUtils.error(e.message, e.message)
        }
    }

    /**
     * Does not lock or connect. It reads from whatever data socket the last connect() opened, so
     * the caller must own that socket.
     */
    fun rxStream(dstPath: String, size: Long) {
        try {
            val parentFile = File(dstPath).parentFile
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            var byte = ByteArray(1024)
            var bytesRead: Int
            val os = FileOutputStream(dstPath)
            var total = 0
            var temp = 0L
            while (total < size) {
                try {
                    // A read timeout is retried with no limit. Any other IOException, including
                    // early end of stream, deletes the partial file and is rethrown.
                    bytesRead = mInputStream.read(byte)
                    if (bytesRead < 0) throw IOException("end of stream at $total of $size")
                    os.write(byte, 0, bytesRead)
                    total += bytesRead
                    val progress = total.toFloat() / size
                    val now = System.currentTimeMillis()
                    if (now - temp <= 1000 && total < size)
                        continue
                    temp = now
                    Log.v(TAG, "progress write $total size $size $progress   stop $bStop")
                } catch (e: SocketTimeoutException) {
                    continue
                } catch (e: IOException) {
                    os.close()
                    File(dstPath).delete()
                    throw e
                }
            }
            os.close()

        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }
}
