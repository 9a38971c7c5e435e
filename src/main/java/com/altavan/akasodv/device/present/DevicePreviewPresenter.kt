/*
 * Drives a device preview screen by turning user actions and device events into requests on an
 * IDeviceProtocol and passing each reply to a DevicePreviewView. Every public method except
 * setIDeviceProtocol dereferences the protocol with !!, so setIDeviceProtocol must be called first
 * or those calls throw NullPointerException. Each request is composed with RxUtils, bound to the
 * given LifecycleOwner, and handled by an observer whose callbacks forward results or fallback
 * values to the view. Most callbacks use mvpView!!, so a view must be attached while replies
 * arrive; startPreview uses safe calls instead. Device events received through registerDeviceEvent
 * can call checkBatteryLevel and startPreview again.
 */
package com.altavan.akasodv.device.present

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import cn.jzvd.Jzvd
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.DeviceEvent
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.amba.AmbaProtocol
import com.altavan.akasodv.device.view.DevicePreviewView
import app.error.ApiObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.disposables.Disposable

/**
 * The context is used only to look up string resources for battery and work-mode error text.
 */
class DevicePreviewPresenter(val context: Context) : BasePresenter<DevicePreviewView>() {

    /**
     * Within this class it is set only by startPreview's observer: true from subscription until a
     * URL arrives or an error ends the request.
     */
    var isPreviewing = false

    /**
     * Each setIDeviceProtocol call replaces it; the restart-preview event branch checks its
     * concrete type.
     */
    private var mDeviceProtocol: IDeviceProtocol? = null

    /**
     * Holds the current preview subscription so the next startPreview call can cancel it before
     * asking for a new URL.
     */
    var startPreviewDisposable: Disposable? = null

    /**
     * 检查电量
     */
    fun checkBatteryLevel(lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!
            .getBatteryAttr()
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Setting>() {
                override fun onNext(setting: Setting) {
                    // Values above 100 show the charging text. Otherwise the number is shown, and
                    // at 20 or below a second view call replaces it with the low-battery text.
                    // Example: 101 gives the charging text, 60 gives "60", and 15 gives "15"
                    // followed by the low-battery text.
                    val value = setting.params.validValue as Int
                    if (value > 100)
                        mvpView!!.getBatteryLevel(context.getString(R.string.batterying))
                    else {
                        val batteryLevel = value.coerceAtMost(100)
                        mvpView!!.getBatteryLevel(batteryLevel.toString())
                        if (batteryLevel <= 20) {
                            mvpView!!.getBatteryLevel(context.getString(R.string.low_battery))
                        }
                    }
                }

                // Errors are dropped, so the view keeps whatever battery text it last had.
                override fun onErrorMsg(errorCode: Int, msg: String) {
                }

            })
    }

    /**
     * 获取当前的工作模式
     */
    fun getCurrentWorkMode(lifecycleOwner: LifecycleOwner) {
        // The query runs on the io scheduler and its result is delivered on the Android main
        // thread.
        mDeviceProtocol!!
            .getCurrentWorkMode()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<WorkMode>() {
                override fun onNext(workMode: WorkMode) {
                    mvpView!!.getCurrentWorkMode(workMode)
                }

                override fun onErrorMsg(errorCode: Int, msg: String) {
                    // On any error the view is given NORMAL_VIDEO, so it always receives some
                    // mode.
                    mvpView!!.getCurrentWorkMode(WorkMode.NORMAL_VIDEO)
                }
            })
    }


    fun getFreeSpaceInfo(workMode: WorkMode, lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!.getFreeSpaceInMedia(workMode)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(spaceInfo: String) {
                    mvpView!!.getFreeSpaceInfo(spaceInfo)
                }

                override fun onErrorMsg(errorCode: Int, msg: String) {
                    // Any failure shows the fixed text "NO SD CARD", whatever the error code was.
                    mvpView!!.getFreeSpaceInfo("NO SD CARD")
                }

            })
    }

    /**
     * 获取当前模式对应的参数列表
     */
    fun getSettingParamsList(
        currentWorkMode: WorkMode,
        setting: Setting,
        lifecycleOwner: LifecycleOwner,
        type: Int
    ) {
        // A null or empty key returns before any request is made; the setting.key!! below depends
        // on this check.
        if (setting.key.isNullOrEmpty()) return

        mDeviceProtocol!!
            .getSettingParamsList(currentWorkMode, setting.key!!)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<List<Params>>() {
                override fun onNext(t: List<Params>) {
                    // Marks the option whose key equals the setting's current key. Example:
                    // options "1080P" and "4K" with a current key of "4K" leave only "4K"
                    // selected. An empty list is passed on unchanged.
                    val settingCurrentValue = if (t.isNotEmpty()) setting.params.key else ""
                    t.forEach {
                        it.isSelect = (it.key == settingCurrentValue)
                    }
                    // setting.key and type are returned unchanged so the view can match this reply
                    // to its request.
                    mvpView!!.getSettingParams(t, setting.key, type)
                }

                // Errors are ignored, so the view receives no option list.
                override fun onErrorMsg(errorCode: Int, msg: String) {
                }
            })
    }

    /**
     * 获取工作模式默认配置
     */
    fun getWorkModeDefaultConfig(workMode: WorkMode, lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!.getWorkModeConfig(workMode)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<WorkModeConfig>() {
                override fun onNext(workModeAttr: WorkModeConfig) {
                    mvpView!!.getWorkModeConfig(workModeAttr)
                }

                // Failures are dropped, and the view is not told that the config could not be
                // read.
                override fun onErrorMsg(errorCode: Int, msg: String) {
                }
            })
    }

    /**
     * 把设置返回给页面
     */
    fun getWorkModeSetting(workMode: WorkMode, type: Int, lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!
            .getSettingByGroupType(workMode, type)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<List<Setting>>() {
                override fun onNext(settings : List<Setting>) {

                    // The cast requires the protocol to return an ArrayList. Any other List type
                    // throws a ClassCastException.
                    mvpView!!.getSettings(settings as ArrayList<Setting>, type)
                }

                override fun onErrorMsg(errorCode: Int, msg: String) {
                }

            })
    }

    /**
     * 响应相机事件
     */
    fun registerDeviceEvent(lifecycleOwner: LifecycleOwner) {
        // The subscription stays open for as long as its lifecycle binding allows, and each event
        // is dispatched on its type.
        mDeviceProtocol!!
            .registerEvent()
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe({ event ->
                try {
                    // Event types not listed here are ignored.
                    when (event.eventType) {
                        DeviceEvent.ROTATE_PREVIEW -> {
                            val value = event.intValue
                            mvpView!!.onRotationPreviewChange(value)
                        }
                        DeviceEvent.CHARGE_STATE_CHANGE -> checkBatteryLevel(lifecycleOwner)
                        DeviceEvent.STOP_WORK_MODE -> {
                            mvpView!!.stopWorkModeSuccess()
                        }
                        DeviceEvent.STOP_WORK_MODE_RESTART_PREVIEW -> {
                            // The restart is done only for AmbaProtocol. With any other protocol,
                            // this event has no effect.
                            if (mDeviceProtocol is AmbaProtocol) {
                                startPreview(lifecycleOwner)//重新开启开启预览
                                mvpView!!.stopWorkModeSuccess()
                            }
                        }
                        DeviceEvent.CLOSE_STREAM_SNAPX -> {
                            mvpView!!.onEventMsg(DeviceEvent.CLOSE_STREAM_SNAPX)
                        }
                        DeviceEvent.SDCARD_LOW_SPEED -> {
                            //卡拔掉
                            mvpView!!.onEventMsg(DeviceEvent.SDCARD_LOW_SPEED)
                        }
                        // After a full-card event the preview is restarted. startPreview disposes
                        // the previous preview subscription first.
                        DeviceEvent.SDCARD_FULL -> {
                            mvpView!!.onEventMsg(DeviceEvent.SDCARD_FULL)
                            startPreview(lifecycleOwner)
                        }
                    }
                } catch (throwable: Exception) {
                    // Exceptions from the handlers are caught here, so they never reach the
                    // subscriber. This keeps the event stream alive for later events.
                    throwable.printStackTrace()
                }
            }) {
            }
    }

    /**
     * 设置 setIDeviceProtocol
     */
    fun setIDeviceProtocol(deviceProtocol: IDeviceProtocol) {
        mDeviceProtocol = deviceProtocol
    }

    /**
     * 设置工作参数
     */
    fun setSetting(workMode: WorkMode, workModeAttr: String, chooceParams: Params, lifecycleOwner: LifecycleOwner,workType: Int) {
        // Only the chosen option's key is sent. On success, the view gets the chosen Params, the
        // attribute name and workType back so it can update the matching row.
        mDeviceProtocol!!.setSetting(workMode, workModeAttr, chooceParams.key)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Boolean>() {
                override fun onNext(aBoolean: Boolean) {
                    mvpView!!.setSettingSuccess(aBoolean, chooceParams,workModeAttr, workType)
                }

                // The error message is both shown by the view and logged.
                override fun onErrorMsg(errorCode: Int, msg: String) {
                    mvpView!!.setSettingError(msg)
                    LogUtils.log(msg)
                }
            })
    }

    /**
     * 设置工作模式
     */
    fun setWorkMode(workMode: WorkMode, lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!.setWorkMode(workMode)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Boolean>() {
                override fun onNext(success: Boolean) {
                    // The view receives the protocol's result together with the requested mode,
                    // because the reply itself carries only a Boolean.
                    mvpView!!.setWorkModeSuccess(success, workMode)
                }

                override fun onErrorMsg(errorCode: Int, msg: String) {
                    // Failures pass only the message to the view, not the error code.
                    mvpView!!.setWorkModeError(msg)
                }
            })
    }

    /**
     * 开始预览
     */
    fun startPreview(lifecycleOwner: LifecycleOwner) {
        // The view is notified before the old subscription is cancelled and a new URL is
        // requested.
        mvpView?.onPreviewAction()
        // Each call disposes the previous subscription and stores the new one.
        startPreviewDisposable?.dispose()
        // subscribeWith returns the observer itself, so the stored Disposable is this observer. It
        // disposes itself on completion or error.
        startPreviewDisposable = mDeviceProtocol!!
            .getPreviewUrl()
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribeWith(object : DisposableObserver<String>() {
                override fun onComplete() {
                    dispose()
                }

                override fun onError(e: Throwable) {
                    mvpView?.onPreviewError(e.message ?: e.toString())
                    dispose()
                    isPreviewing = false
                }

                // onStart runs when the subscription is made, before any item. It releases all
                // Jzvd players and marks preview as in progress.
                override fun onStart() {
                    super.onStart()
                    Jzvd.releaseAllVideos()
                    isPreviewing = true
                    mvpView?.onPreviewStart()
                }

                // isPreviewing is cleared once the URL is delivered. onComplete does not change
                // it.
                override fun onNext(url: String) {
                    mvpView?.onPreviewSuccess(url)
                    isPreviewing = false
                }
            })
    }

    /**
     * 启动工作模式
     */
    fun startWorkMode(workMode: WorkMode, lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!
            .startWorkMode(workMode)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Boolean>() {
                override fun onNext(aBoolean: Boolean) {
                    mvpView!!.startWorkModeSuccess(aBoolean)
                }

                override fun onErrorMsg(errorCode: Int, msg: String) {
                    // Codes 2010, 2011, 2012, 2017 and 5000 each map to a fixed string resource.
                    // Any other code goes on to the message check below.
                    when (errorCode) {
                        2010 -> mvpView!!.startWorkModeError(context.getString(R.string.check_sd))
                        2011 -> mvpView!!.startWorkModeError(context.getString(R.string.sd_remove))
                        2012 -> mvpView!!.startWorkModeError(context.getString(R.string.sd_insufficient))
                        2017 -> mvpView!!.startWorkModeError(context.getString(R.string.sd_exception))
                        5000 -> mvpView!!.startWorkModeError(context.getString(R.string.string_59))
                        else -> {
                            // For other codes, a raw message containing "rval":-17 gets the low_sd
                            // string. Any other message is shown as it is.
                            if (msg.contains("\"rval\":-17")) mvpView!!.startWorkModeError(context.getString(R.string.low_sd))
                            else mvpView!!.startWorkModeError(msg)
                        }
                    }
                    // Apart from the view error above, an "invalid session" message also posts a
                    // device_error EventModel.
                    if (msg == "invalid session") EventModel<Any>("device_error").post()
                    LogUtils.log("工作模式启动失败: $msg")

                }
            })
    }

    /**
     * 停止工作模式
     */
    fun stopWorkMode(workMode: WorkMode, lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!
            .stopWorkMode(workMode)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Boolean>() {
                override fun onNext(aBoolean: Boolean) {
                    // Whatever Boolean the protocol returns, the view is told the stop succeeded.
                    mvpView!!.stopWorkModeSuccess()
                    LogUtils.log("工作模式停止成功 ")
                }

                override fun onErrorMsg(errorCode: Int, msg: String) {
                    // The view gets the raw message, while the log line omits it.
                    mvpView!!.onError(msg)
                    LogUtils.log("工作模式停止失败: ")
                }
            })
    }

    /**
     * 同步时间
     */
    fun syncDeviceTime(lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!
            .syncTime()
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Boolean>() {
                override fun onNext(aBoolean: Boolean) {
                    // The result is only logged and the view is never told.
                    LogUtils.log("同步时间成功$aBoolean")
                }

                // Failures are ignored, leaving the device time as it was without informing the
                // view.
                override fun onErrorMsg(errorCode: Int, msg: String) {

                }
            })
    }
}
