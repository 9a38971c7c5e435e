/*
 * Fetches firmware metadata from the server, then either reuses an existing zip whose MD5 already
 * matches or downloads a fresh one and verifies it, reporting progress to the view as a
 * percentage. downloadFirmware builds this chain, and isDownloaded does the MD5 comparison for
 * both the skip check and the post-download check. The choice and the URL come from the
 * caller-supplied bean, not from the server response. getDeviceName maps device model identifiers
 * to display names.
 */
package com.altavan.akasodv.device.present

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.device.DevicePlatform
import com.altavan.akasodv.common.model.FirmwareVersionBean
import com.altavan.akasodv.common.net.api.HttpManager
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.StorageUtils
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.view.UpdateFirmwareView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import java.util.Locale

class UpdateFirmwarePresent : BasePresenter<UpdateFirmwareView>() {

    val TAG = UpdateFirmwarePresent::class.java.name;
    private var mDeviceProtocol: IDeviceProtocol? = null

    fun setIDeviceProtocol(deviceProtocol: IDeviceProtocol) {
        mDeviceProtocol = deviceProtocol
    }

    fun downloadFirmware(
        deviceModel: String,
        mFirmwareZipFile: File,
        mFirmwareVersionBean: FirmwareVersionBean,
        lifecycleOwner: LifecycleOwner
    ) {
        // Uses "zh" as the language when no language_code has been stored.
        val deviceFirmware = HttpManager.instance.akasoApi.getDeviceFirmware(
            deviceModel, DataStoreUtil.getData("language_code", "zh")
        )
        // Runs only after the metadata request succeeds; if the request fails, no download starts
        // and the observer's onError fires.
        deviceFirmware.flatMap { t: FirmwareVersionBean ->
            if (isDownloaded(mFirmwareZipFile, mFirmwareVersionBean.md5check)) {
                LogUtils.info(TAG, "和服务端的md5值一样 ,文件已下载")
                // A single 1f makes the view show 100 percent, then completes at once.
                return@flatMap Observable.just(1f)
            } else {
                LogUtils.info(TAG, "md5值不一样")
                val src = mFirmwareVersionBean.src
                LogUtils.info(TAG, "固件地址$src")
                val expectedMd5 = mFirmwareVersionBean.md5check
                return@flatMap RxUtils.downloadFile(src, mFirmwareZipFile)
                    .doOnComplete {
                        // If the expected MD5 is empty, verification is skipped and any downloaded
                        // file is accepted.
                        if (!TextUtils.isEmpty(expectedMd5)
                            && !isDownloaded(mFirmwareZipFile, expectedMd5)
                        ) {
                            LogUtils.e(TAG, "下载文件的MD5校验失败")
                            mFirmwareZipFile.delete()
                            // An exception thrown in doOnComplete becomes onError, so the view
                            // gets downloadError instead of downloadComplete and the bad file is
                            // already gone.
                            throw IOException("firmware md5 mismatch")
                        }
                    }
            }
        }.compose(RxUtils.ioMainTransformer<Float>())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : Observer<Float> {
                override fun onSubscribe(d: Disposable) {
                    mvpView!!.downloadStart()
                }

                override fun onNext(t: Float) {
                    // Converts a 0–1 fraction to a whole percent by truncation: 0.5 gives 50 and
                    // 0.999 gives 99.
                    mvpView!!.downloadOnNext((t * 100).toInt())
                }

                override fun onError(e: Throwable) {
                    mvpView!!.downloadError()
                    LogUtils.e(TAG, "下载失败" + mFirmwareVersionBean.src + e.message)
                }

                override fun onComplete() {
                    mvpView!!.downloadComplete()
                }
            })
    }

    fun getDeviceName(deviceModel: String): String {
        // SNAPX and unknown models both return the identifier unchanged; only the two Brave8
        // variants get a friendlier name.
        return if (deviceModel == DevicePlatform.SNAPX.deviceModel) {
            deviceModel
        } else if (deviceModel == DevicePlatform.BRAVE8_ICATCH_V77.deviceModel) {
            "Brave8"
        } else if (deviceModel == DevicePlatform.BRAVE8LITE_V77.deviceModel) {
            "Brave8 Lite"
        } else {
            deviceModel
        }
    }

    fun isDownloaded(file: File?, md5: String): Boolean {
        // A null file throws here despite the nullable parameter.
        LogUtils.info(TAG, "文件路径 " + file!!.absolutePath + "  服务器的" + md5)
        // A missing or zero-length file is reported as not downloaded without hashing it.
        if (file.exists() && file.length() != 0L) {
            val fileMD5 = StorageUtils.md5(file)
            // Either hash being empty returns false, so an empty server MD5 never counts as a
            // match.
            if (TextUtils.isEmpty(fileMD5) || TextUtils.isEmpty(md5)) return false
            else {
                // Lowercasing and trimming make the comparison ignore case and surrounding
                // whitespace or control characters: "ABC12 " matches "abc12".
                val localMd5 = fileMD5.lowercase(Locale.getDefault()).trim { it <= ' ' }
                val serverMd5 = md5.lowercase(Locale.getDefault()).trim { it <= ' ' }
                LogUtils.info(TAG, "本地文件的MD5 " + fileMD5 + "  服务器的" + serverMd5)
                return localMd5 == serverMd5
            }
        }
        return false
    }

}
