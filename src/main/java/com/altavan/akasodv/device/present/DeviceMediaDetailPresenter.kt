/*
 * Drives the device media detail screen. It deletes and downloads files through an IDeviceProtocol
 * and turns a downloaded video into a super-steady transcoded copy with VideoConverter.
 * setIDeviceProtocol must be called before deleteMediaList or downloadFile, because both
 * force-unwrap the protocol. Results go back to the attached view through mvpView callbacks: one
 * delete result per item, download progress and completion, and conversion progress and outcome.
 * The download observer and the converter are kept in public fields, and each new call replaces
 * them.
 */
package com.altavan.akasodv.device.present

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaFormat
import androidx.lifecycle.LifecycleOwner
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.device.DevicePlatform
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.SaveUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.view.DeviceMediaDetailView
import com.altavan.ijkplayer.IjkFFmpegInvoke
import io.reactivex.observers.DisposableObserver
import app.error.ApiObserver
import steady.SuperSteadyInitChecker
import video.transcode.VideoConverter
import java.io.File
import kotlin.math.roundToInt

class DeviceMediaDetailPresenter : BasePresenter<DeviceMediaDetailView>() {

    val TAG = DeviceMediaDetailPresenter::class.java.name
    private var mDeviceProtocol: IDeviceProtocol? = null
    var mVideoConverter: VideoConverter? = null
    /**
     * Replaced on each downloadFile call; an earlier observer is not disposed here.
     */
    var mDownloadDisposable: DisposableObserver<Float>? = null

    /**
     * 设置协议
     */
    fun setIDeviceProtocol(deviceProtocol: IDeviceProtocol) {
        mDeviceProtocol = deviceProtocol
    }

    /**
     * 删除媒体文件
     */
    fun deleteMediaList(mediaBeans: List<DeviceMediaModel>, lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!
            .deleteMediaFileList(mediaBeans)
            .compose(RxUtils.ioMainTransformer<DeviceMediaModel>())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<DeviceMediaModel>() {
                // Each item the protocol emits reaches the view as its own deleteSuccess, so the
                // view hears once per file, not once per batch.
                override fun onNext(mediaBean: DeviceMediaModel) {
                    LogUtils.log(TAG, "deleted: " + mediaBean.fileName)
                    mvpView!!.deleteSuccess(mediaBean)
                }

                // After an error the stream ends, so no further deleteSuccess calls follow.
                override fun onErrorMsg(errorCode: Int, msg: String) {
                    mvpView!!.deleteError(msg)
                }
            })
    }

    /**
     * 下载文件
     *
     * @param sourceUrl     文件源地址
     * @param saveFile      保存文件
     */
    @SuppressLint("CheckResult")
    fun downloadFile(sourceUrl: String, saveFile: File, lifecycleOwner: LifecycleOwner, isSuper: Boolean) {
        // Set to true when any progress value arrives and back to false on error. downloadComplete
        // receives it, so a stream that completes without any progress reports false.
        var isDownload = false
        mDownloadDisposable = mDeviceProtocol!!.downloadFile(sourceUrl, saveFile)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribeWith(object : DisposableObserver<Float>() {
                var startTime: Long = 0
                override fun onStart() {
                    super.onStart()
                    startTime = System.currentTimeMillis()
                }

                override fun onNext(aFloat: Float) {
                    isDownload = true
                    mvpView!!.downloadProgress(aFloat)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    isDownload = false
                    // Uses the exception text when there is no message, so the view never gets
                    // null.
                    mvpView!!.onError(e.message ?: e.toString())
                }

                // Reached only on success, since the stream ends with either onError or onComplete
                // and never both.
                override fun onComplete() {
                    mvpView!!.downloadComplete(isDownload, saveFile, isSuper)
                }
            })
    }

    /**
     * 超级防抖转码
     */
    fun converterSuperSteady(file: File, deviceModel: String, context: Context) {
        try {
            val input: String = file.absolutePath
            val videoInfo = IjkFFmpegInvoke.getVideoInfo(input)
            val settings = VideoConverter.Settings2()
            // The probed codec picks the MIME type stored in path: "hevc" gives HEVC, and any
            // other codec gives AVC.
            if (videoInfo.codecId == "hevc") {
                settings.path = MediaFormat.MIMETYPE_VIDEO_HEVC
            } else {
                settings.path = MediaFormat.MIMETYPE_VIDEO_AVC
            }
            settings.width = videoInfo.width
            settings.height = videoInfo.height
            settings.bitrate = videoInfo.bitRate.toInt()
            // Quality takes the rounded frame rate; for example, 29.97 fps becomes 30.
            settings.quality = videoInfo.fps.roundToInt()
            // Cuts at the last dot and appends _St.mp4, so /x/clip.MP4 becomes /x/clip_St.mp4. A
            // path with no dot makes substring throw, and the catch below handles it.
            val output = input.substring(0, input.lastIndexOf(".")) + "_St.mp4"
            LogUtils.log(TAG, "source " + file.absolutePath + " transcode" + " output " + output + "   " + videoInfo)
            val outFile = File(output)
            // Maps the device model to the camera label given to both the initializer and the
            // converter; models not listed take the final branch.
            val camera = if (DevicePlatform.BRAVE8LITE_AMBA.deviceModel == deviceModel) {
                "B8 lite"
            } else if (DevicePlatform.KEYCHAIN2.deviceModel == deviceModel) {
                "keychain"
            } else if (DevicePlatform.BRAVE8_AMBA.deviceModel == deviceModel) {
                "B8"
            } else if (DevicePlatform.SNAPX.deviceModel == deviceModel) {
                "SNAPX"
            } else if (DevicePlatform.BRAVE8_ICATCH_V77.deviceModel == deviceModel) {
                "B8 V77"
            } else {
                ""
            }
            val success: Boolean = SuperSteadyInitChecker.initialize(camera, context)
            // On failure no converter is created, so the view gets neither progress nor a result.
            if (!success) {
                ToastUtils.show(context, "超级防抖初始化失败!")
                return
            }
            mVideoConverter = VideoConverter(
                camera,
                file.absolutePath,
                outFile.absolutePath,
                settings,
                object : VideoConverter.ProgressListener {
                    override fun onProgress(progress: Float) {
                        // Safe call, so progress that arrives while no view is attached is
                        // dropped.
                        mvpView?.convertSuperProgress(progress)
                    }

                    override fun onComplete() {
                        // The time is read before the source is deleted, because File.lastModified
                        // returns 0 once the file is gone. The output then gets the source's time
                        // before it is saved to the album.
                        val lastModified = file.lastModified()
                        if (file.exists()) {
                            file.delete()
                        }
                        mvpView!!.convertComplete(true)
                        outFile.setLastModified(lastModified)
                        SaveUtils.saveMediaToAlbum(true, outFile, context)
                    }

                    override fun onError(errorCode: Int, message: String?) {
                        // The partial output is removed, and the source file stays.
                        outFile.delete()
                        mvpView!!.convertComplete(false)
                    }
                }
            )
            mVideoConverter?.start()
        } catch (e: Exception) {
            // Any exception here, such as from probing or from building the output path, is only
            // printed; the view is not told.
            e.printStackTrace()
        }
    }
}
