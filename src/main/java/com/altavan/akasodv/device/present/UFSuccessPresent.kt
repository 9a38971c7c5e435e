/*
 * Drives a firmware install on a device through an injected protocol object and reports its stages
 * to the view, and also offers blocking pre-checks of battery level and SD card status.
 * setIDeviceProtocol must be called before any other member, because each one dereferences
 * mDeviceProtocol with !!. updateFirmware streams Boolean results from the protocol to the view,
 * tied to the given lifecycle owner. It removes the unpacked files only when the install
 * completes.
 */
package com.altavan.akasodv.device.present

import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.model.FirmwareVersionBean
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.StorageUtils
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.view.UFSuccessView
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File

class UFSuccessPresent : BasePresenter<UFSuccessView>() {

    private var mDeviceProtocol: IDeviceProtocol? = null

    fun setIDeviceProtocol(deviceProtocol: IDeviceProtocol) {
        mDeviceProtocol = deviceProtocol
    }

    fun updateFirmware(
        zipFile: File, firmwareVersionBean: FirmwareVersionBean, lifecycleOwner: LifecycleOwner
    ) {
        // Only the version_name field of the bean reaches the device; the zip's location is needed
        // again in onComplete for cleanup.
        mDeviceProtocol!!.updateFirmware(zipFile, firmwareVersionBean.version_name)
            .compose(RxUtils.ioMainTransformer<Boolean>())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    // Runs before any emission, so the view can show its in-progress state first;
                    // mvpView!! throws if no view is attached.
                    mvpView!!.updateStart()
                }

                override fun onNext(t: Boolean) {
                    mvpView!!.updateOnNext(t)
                }

                override fun onError(e: Throwable) {
                    // Throwables with a null message fall back to toString so the view always gets
                    // text.
                    mvpView!!.updateError(e.message ?: e.toString())
                    e.printStackTrace()
                }

                override fun onComplete() {
                    mvpView!!.updateComplete()
                    // Deletes the whole parent directory, not just the zip; on error nothing is
                    // deleted.
                    StorageUtils.deleteRecursively(zipFile.parentFile)
                }
            })
    }

    //升级前检测电量是否足够
    fun isBatteryEnough(): Boolean {
        // Stays false if the source emits nothing or errors, because blockingSubscribe with only
        // an onNext consumer does not rethrow errors here.
        var result = false
        mDeviceProtocol!!.getBatteryAttr().subscribeOn(Schedulers.io()).blockingSubscribe { setting: Setting ->
            val battery = setting.params.validValue.toString().toInt()
            // The threshold is inclusive: 49 gives false and 50 gives true; the last emitted value
            // wins.
            result = battery >= 50
        }
        LogUtils.debug("升级前检测电量是否符合升级条件$result")
        return result
    }


    val isSDCardEnough:Boolean
        //升级前获取SD卡容量是否够
        get() {
            // Blocks the calling thread until the SD card query finishes.
            var result = false
            mDeviceProtocol!!.getSdcardStatus()
                .subscribeOn(Schedulers.io())
                .blockingSubscribe(object : ApiObserver<Setting>() {
                    override fun onErrorMsg(errorCode: Int, msg: String?) {
                        result = false
                    }

                    override fun onNext(t: Setting) {
                        // Any emitted Setting counts as enough; its contents are not inspected.
                        result = true
                    }

                })
            LogUtils.debug("升级前检测SDCard是否符合升级条件$result")
            return result
        }

}
