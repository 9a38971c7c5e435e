/*
 * Shows the name, date, resolution, size and duration of one camera media file passed in by
 * intent. For V77 and SnapX protocols it first fills in the resolution from the camera. initViews
 * reads the media model and the device model, gets the protocol from ProtocolManager, and then
 * queries the camera on an IO coroutine. That query changes the model in place before the text is
 * posted to the UI thread. toDeviceMediaInfoActivity writes both extras under the same keys that
 * initViews reads.
 */
package com.altavan.akasodv.device.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.lifecycleScope
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.utils.GsonUtil
import com.altavan.akasodv.common.utils.HexUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.StatusBarUtils
import com.altavan.akasodv.device.databinding.ActivityDeviceMediaInfoBinding
import com.altavan.akasodv.device.model.IcatchMediaInfo
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.protocol.icatch.SnapxProtocol
import com.altavan.akasodv.device.protocol.icatchV77.AbstractIcatchV77Protocol
import com.altavan.akasodv.common.utils.CacheUtils
import com.altavan.akasodv.common.utils.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.reactivex.schedulers.Schedulers

/**
 * 设备媒体信息界面
 */
class DeviceMediaInfoActivity :
    BaseActivity<ActivityDeviceMediaInfoBinding>(ActivityDeviceMediaInfoBinding::inflate) {

    override fun initViews() {
        val apiVersion = Build.VERSION.SDK_INT
        StatusBarUtils.setTransparentStatusBar(window, apiVersion, false)
        showLoading()

        // The typed getSerializableExtra overload exists from TIRAMISU on. Older versions use the
        // untyped call with a safe cast, which yields null when the extra has the wrong type.
        val mediaModel: DeviceMediaModel? = if (apiVersion >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(DEVICE_MEDIA, DeviceMediaModel::class.java)
        } else {
            intent.getSerializableExtra(DEVICE_MEDIA) as? DeviceMediaModel
        }
        val deviceModel = intent.getStringExtra(DEVICE_MODEL)

        // The device model is passed here even when the extra is absent. The type of the returned
        // protocol decides which branch below runs, and any other protocol shows the model
        // unchanged.
        val protocol = ProtocolManager.getInstance().getOrCreateProtocol(deviceModel)

        binding.ivMediaInfoBack.setOnClickListener {
            finish()
        }

        mediaModel?.let { newMediaModel ->
            LogUtils.info("mediaInfo ==$newMediaModel")
            lifecycleScope.launch(Dispatchers.IO) {
                // blockingSubscribe holds this coroutine until the V77 query ends, so the UI block
                // below sees the updated fps and size. An empty result or an error leaves the
                // model as received.
                if (protocol is AbstractIcatchV77Protocol) {
                    // V77 协议
                    protocol.getMediaInfo(newMediaModel.fileName)
                        .subscribeOn(Schedulers.io())
                        .blockingSubscribe({ mediaInfoList ->
                            val mediaInfo = mediaInfoList.firstOrNull() ?: return@blockingSubscribe
                            // Only the first entry of the returned list is used.
                            newMediaModel.fps = mediaInfo.fps
                            newMediaModel.width = mediaInfo.width
                            newMediaModel.height = mediaInfo.height
                        }, { e ->
                            e.printStackTrace()
                        })
                } else if (protocol is SnapxProtocol) {
                    // icatch 协议
                    try {
                        // Property 20511 is read as a dot-separated version string. Its third
                        // field, parsed as hex, selects which of the two ways below supplies the
                        // size.
                        val version =
                            protocol.mICatchCameraPropertyClient.getCurrentStringPropertyValue(20511)
                        val versionList = Regex("\\.").split(version)
                        // Trailing empty fields are dropped. If fewer than three fields remain,
                        // sdkVersion[2] throws and the catch below absorbs it.
                        val sdkVersion = versionList.dropLastWhile { it.isEmpty() }

                        // 老版需另外处理宽高
                        if (HexUtils.parseHex(sdkVersion[2]) < HexUtils.parseHex("a6")) {
                            // On this path the model keeps the width and height it arrived with,
                            // and the per-file rotate value only decides whether to swap them. For
                            // example, 1920x1080 with rotate "6" becomes 1080x1920.
                            val rotate = protocol.getImageRotate(newMediaModel.fileName)
                            if (rotate == "6" || rotate == "8") {
                                // 需要宽高交换
                                val w = newMediaModel.height
                                val h = newMediaModel.width
                                newMediaModel.width = w
                                newMediaModel.height = h
                            }
                        } else {
                            // Writing the file name to property 55312 and then reading that
                            // property back returns the file's info as JSON, so the set must come
                            // before the get.
                            protocol.mICatchCameraPropertyClient.setStringPropertyValue(
                                55312,
                                newMediaModel.fileName
                            )
                            val manualInfoStr =
                                protocol.mICatchCameraPropertyClient.getCurrentStringPropertyValue(
                                    55312
                                )
                            val manualInfo = GsonUtil.fromJson(manualInfoStr, IcatchMediaInfo::class.java)
                            // On this path the size always comes from the camera's JSON. It is
                            // swapped for rotate 6 or 8 and copied as is otherwise.
                            if (manualInfo.rotate == 6 || manualInfo.rotate == 8) {
                                // 需要宽高交换
                                val w = manualInfo.height
                                val h = manualInfo.width
                                newMediaModel.width = w
                                newMediaModel.height = h
                            } else {
                                newMediaModel.width = manualInfo.width
                                newMediaModel.height = manualInfo.height
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure in this branch, including a JSON parse error, leaves the
                        // model as received, and it is still displayed.
                        e.printStackTrace()
                    }

                }

                // Views must be touched on the main thread, so the result is posted back from the
                // IO coroutine.
                runOnUiThread {
                    hideLoading()
                    binding.tvMediaName.text = newMediaModel.fileName
                    binding.tvMediaTime.text = TimeUtils.formatDate(newMediaModel.date)
                    val mediaParam = buildString {
                        append("${newMediaModel.width}X${newMediaModel.height}")
                        append("\n")
                        append(CacheUtils.formatFileSize(newMediaModel.size.toDouble()))
                        append("\n")
                        // Duration is shown only for a video with a non-zero duration, so a photo
                        // gets just the size and file-size lines.
                        if (newMediaModel.duration != 0 && newMediaModel.isVideo()) {
                            append(TimeUtils.formatDuration(newMediaModel.duration))
                        }
                    }
                    binding.tvMediaParam.text = mediaParam
                }
            }

            // The export listener is set only when a media model exists, and opening export also
            // closes this screen.
            binding.btnMediaExport.setOnClickListener {
                DeviceMediaExportActivity.toDeviceMediaExportActivity(this, deviceModel!!, newMediaModel)
                finish()
            }

        }
    }

    /**
     * These keys are shared by the launcher below and by initViews.
     */
    companion object {
        const val DEVICE_MEDIA = "device_media"
        const val DEVICE_MODEL = "device_model"
        fun toDeviceMediaInfoActivity(
            ctx: Context,
            deviceModel: String,
            deviceMedia: DeviceMediaModel
        ) {
            val intent = Intent(ctx, DeviceMediaInfoActivity::class.java)
            intent.putExtra(DEVICE_MEDIA, deviceMedia)
            intent.putExtra(DEVICE_MODEL, deviceModel)
            ctx.startActivity(intent)
        }
    }

}
