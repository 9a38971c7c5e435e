/*
 * Downloads a media file from the device and turns it into a stabilized MP4 that is saved to the
 * album, reporting one combined progress value to the view. downloadFile stores its progress
 * scaled to 0–30 in mDownloadProgress. converterSuperSteady adds its own progress, scaled to 0–70,
 * on top of that, so the total reaches 100 only if the download ran first. The device protocol
 * must be set before downloadFile is called. close stops whichever of the download or the
 * conversion is still running.
 */
package com.altavan.akasodv.device.present

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import androidx.lifecycle.LifecycleOwner
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.device.DevicePlatform
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.SaveUtils
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.view.DeviceMediaExportView
import com.altavan.ijkplayer.IjkFFmpegInvoke
import com.altavan.ijkplayer.bean.VideoInfo
import steady.SuperSteadyInitChecker
import io.reactivex.observers.DisposableObserver
import java.io.File
import java.io.IOException
import java.util.HashMap
import kotlin.math.roundToInt
import video.transcode.VideoConverter

class DeviceMediaExportPresenter : BasePresenter<DeviceMediaExportView>() {

    /**
     * Last download progress scaled to 0–30; it stays at its last value and becomes the base that
     * conversion progress is added to.
     */
    private var mDownloadProgress = 0f
    private var mTotalProgress = 0f
    private var mDeviceProtocol: IDeviceProtocol? = null
    /**
     * Set by converterSuperSteady and read by the converter callbacks, which delete it on error or
     * save it to the album on completion.
     */
    private var mOutFile: File? = null

    //视频转换对象
    var mVideoConverter: VideoConverter? = null
    /**
     * Kept so close can dispose the download subscription.
     */
    var mDownloadDisposable: DisposableObserver<Float>? = null

    fun setIDeviceProtocol(deviceProtocol: IDeviceProtocol) {
        this.mDeviceProtocol = deviceProtocol
    }

    /**
     * Returns the MIME type of the first track that starts with "video/". It returns null if no
     * track matches or the source cannot be opened. The extractor is released on every path.
     */
    private fun videoTrackMime(path: String): String? {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(path)
            for (i in 0 until extractor.trackCount) {
                val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)
                if (mime != null && mime.startsWith("video/")) return mime
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            extractor.release()
        }
        return null
    }
    /**
     * Builds the converter settings from the file's metadata, derives the output path and runs the
     * stabilizing converter. On completion, the source file is replaced by the new output file.
     */
    fun converterSuperSteady(file: File, deviceModel: String, context: Context) {

        val inputFilePath = file.absolutePath

        var videoInfo = IjkFFmpegInvoke.getVideoInfo(inputFilePath)

        val transcodeMP4Setting = VideoConverter.Settings2()

        var rotation = 0

        // Any exception while reading the FFmpeg info, including a null result, switches to the
        // MediaMetadataRetriever fallback below.
        try {
            if (videoInfo.codecId == "hevc") {
                transcodeMP4Setting.path = "video/hevc"
            } else {
                transcodeMP4Setting.path = "video/avc"
            }
            transcodeMP4Setting.width = videoInfo.width
            transcodeMP4Setting.height = videoInfo.height
            transcodeMP4Setting.bitrate = videoInfo.bitRate.toInt()
            transcodeMP4Setting.quality = videoInfo.fps.roundToInt()
            rotation = videoInfo.rotate
            LogUtils.info("FFMPEG获取的 宽==" + videoInfo.width + "高==" + videoInfo.height + "MINE 类型" + transcodeMP4Setting.path + "比特率" + transcodeMP4Setting.bitrate)
        } catch (e: Exception) {
            // Fallback: each field is set only when its metadata key is present, so missing keys
            // keep the defaults of a fresh VideoInfo. Quality is not set on this path.
            videoInfo = VideoInfo()
            val manager = MediaMetadataRetriever()
            try {
            manager.setDataSource(file.absolutePath)
            val diskRotationStr = manager.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            val diskWidthStr = manager.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val diskHeightStr = manager.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val diskBitRate = manager.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            val diskCodecId = manager.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
            if (diskRotationStr != null) {
                rotation = Integer.parseInt(diskRotationStr)
            }
            if (diskWidthStr != null) {
                videoInfo.width = Integer.parseInt(diskWidthStr)
            }
            if (diskHeightStr != null) {
                videoInfo.height = Integer.parseInt(diskHeightStr)
            }
            if (diskBitRate != null) {
                videoInfo.bitRate = java.lang.Long.parseLong(diskBitRate)
            }
            transcodeMP4Setting.width = videoInfo.width
            transcodeMP4Setting.height = videoInfo.height
            transcodeMP4Setting.bitrate = videoInfo.bitRate.toInt()
            // The codec is taken from the first video track; anything other than HEVC is treated
            // as AVC.
            if (videoTrackMime(file.absolutePath) == "video/hevc") {
                transcodeMP4Setting.path = "video/hevc"
            } else {
                transcodeMP4Setting.path = "video/avc"
            }
            } finally {
            // 释放资源
            try {
                manager.release()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
            }

            LogUtils.info("宽==" + videoInfo.width + "高==" + videoInfo.height + "MINE 类型" + transcodeMP4Setting.path)
        }

        val rotateMode = rotation//需要转录的视频的角度
        LogUtils.info("视频的旋转角度信息: $rotateMode")
        //竖屏
        if (rotateMode == 270 || rotateMode == 90) {
            transcodeMP4Setting.width = videoInfo.height
            transcodeMP4Setting.height = videoInfo.width
        }
        // Replaces the extension with "_St.mp4", e.g. /sd/VID_1.MP4 becomes /sd/VID_1_St.mp4. The
        // path must contain a dot, or substring(0, -1) throws.
        val outputFilePath = inputFilePath.substring(0, inputFilePath.lastIndexOf(".")) + "_St.mp4"
        LogUtils.info("source " + file.absolutePath + " transcode output " + outputFilePath + "   " + videoInfo)
        mOutFile = File(outputFilePath)
        var infoPath  = ""

        // Maps the device model to the profile name passed to the initializer and converter. An
        // unmatched model leaves infoPath at its initial value.
        when {
            DevicePlatform.BRAVE8LITE_AMBA.deviceModel == deviceModel -> infoPath = "B8 lite"
            DevicePlatform.KEYCHAIN2.deviceModel == deviceModel -> infoPath = "keychain"
            DevicePlatform.BRAVE8_AMBA.deviceModel == deviceModel -> infoPath = "B8"
            DevicePlatform.SNAPX.deviceModel == deviceModel -> infoPath = "SNAPX"
            DevicePlatform.BRAVE8_ICATCH_V77.deviceModel == deviceModel
                    || DevicePlatform.BRAVE8LITE_V77.deviceModel == deviceModel -> infoPath = "B8 V77"
        }

        val initSuccess = SuperSteadyInitChecker.initialize(infoPath, context)
        if (initSuccess) {
            try {
                mVideoConverter = VideoConverter(infoPath, file.absolutePath, mOutFile!!.absolutePath, transcodeMP4Setting, object : VideoConverter.ProgressListener {
                    // On failure, both the partial output and the source file are deleted before
                    // the view is told.
                    override fun onError(errorCode: Int, errorMessage: String?) {
                        mOutFile?.delete()
                        if (file.exists()) {
                            file.delete()
                        }
                        mvpView?.onExportError(errorMessage ?: "超级防抖导出失败!")
                        LogUtils.debug(errorMessage)
                    }

                    override fun onProgress(progress: Float) {

                        // Adds the conversion share on top of the download share. For example,
                        // with the download finished at 30 and progress 0.5, the total is
                        // 0.5*100*0.7 + 30 = 65.
                        mTotalProgress = progress * 100 * 0.7f + mDownloadProgress
                        mvpView?.onProgress(mTotalProgress)
                        LogUtils.info("转换进度" + mTotalProgress)

                    }

                    override fun onComplete() {
                        mvpView?.onExportComplete()
                        // The timestamp is read before the source is deleted, because
                        // File.lastModified returns 0 for a missing file. This lets the output
                        // keep the original capture time.
                        val lastModified = file.lastModified()
                        if (file.exists()) {
                            file.delete()
                        }
                        mOutFile?.setLastModified(lastModified)
                        // Save to user album
                        SaveUtils.saveMediaToAlbum(true, mOutFile, context)
                    }
                })
                // Errors thrown while the converter is built or started are caught below and
                // reported as an export failure; the files are not deleted on this path.
                mVideoConverter!!.start()
            } catch (e: Exception) {
                e.printStackTrace()
                mvpView?.onExportError("超级防抖导出失败!")
                LogUtils.debug(e.message)
            }

        } else {
            mvpView?.onExportError("超级防抖初始化失败")
            LogUtils.debug("超级防抖初始化失败")
        }

    }

    @SuppressLint("CheckResult")
    fun downloadFile(sourceUrl: String, saveFile: File, lifecycleOwner: LifecycleOwner) {
        // mDeviceProtocol must already be set through setIDeviceProtocol, or the !! throws here.
        mDownloadDisposable = mDeviceProtocol!!.downloadFile(sourceUrl, saveFile).compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner)).subscribeWith(object : DisposableObserver<Float>() {
            var startTime: Long = 0

            public override fun onStart() {
                super.onStart()
                startTime = System.currentTimeMillis()
            }

            override fun onNext(aFloat: Float) {
                // Scales the emitted value to the download's 30 share, e.g. 0.5 becomes 15.
                mDownloadProgress = aFloat * 100 * 0.3f
                mvpView?.onProgress(mDownloadProgress)
                LogUtils.info("下载进度" + mDownloadProgress)
            }

            override fun onError(t: Throwable) {
                t.printStackTrace()
                // The error goes to both onError and onExportError on the view.
                mvpView!!.onError(t.message ?: t.toString())
                mvpView?.onExportError(t.message ?: t.toString())
                LogUtils.debug(t.message)

            }

            override fun onComplete() {
                // Only signals that the file is saved; starting the conversion is left to the
                // caller.
                mvpView!!.downloadSuccess(saveFile)
            }
        })
    }

    fun convertStudentSteady(context: Context, param: HashMap<String, Int>, file: File) {
    }


    /**
     * Disposes the download if it is still active and cancels any running conversion. Both fields
     * are nulled, so calling close again does nothing.
     */
    fun close() {
        if (mDownloadDisposable != null) {
            if (!mDownloadDisposable!!.isDisposed) {
                mDownloadDisposable!!.dispose()
            }
            mDownloadDisposable = null
        }
        if (mVideoConverter != null) {
            mVideoConverter!!.cancel()
            mVideoConverter = null
        }
    }
}
