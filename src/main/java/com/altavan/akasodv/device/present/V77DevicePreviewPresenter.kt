/*
 * Connects a preview screen to a camera device protocol: each method calls the protocol, moves the
 * work off the main thread, delivers results on the main thread and forwards them to the attached
 * view. Every stream is bound to the given lifecycle owner's destroy, so results stop arriving
 * once that owner is destroyed. setIDeviceProtocol must run before any other call, because every
 * method dereferences the protocol with a non-null assertion. Some results trigger more calls:
 * work-mode config loads the first-setting tips, auto/manual switching reloads a settings group,
 * and device events can restart the preview or recheck the battery. The shared state is the
 * current preview subscription and the isPreviewing flag.
 */
package com.altavan.akasodv.device.present

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.error.ApiObserver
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
import com.altavan.akasodv.device.protocol.icatchV77.B8LiteV77Protocol
import com.altavan.akasodv.device.protocol.icatchV77.B8V77Protocol
import com.altavan.akasodv.device.view.V77DevicePreviewView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class V77DevicePreviewPresenter(val context: Context) :
    BasePresenter<V77DevicePreviewView>() {
    /**
     * Stays null until setIDeviceProtocol is called; every method uses it with !!, so an earlier
     * call throws a NullPointerException.
     */
    private var mDeviceProtocol: IDeviceProtocol? = null
    /**
     * Holds the preview-URL request from startPreview, so the next startPreview can dispose it if
     * it is still running; this keeps at most one request alive.
     */
    var startPreviewDisposable: Disposable? = null
    /**
     * Set to true when a preview request starts and back to false once a URL arrives or the
     * request fails, so it marks a request in flight rather than an active stream.
     */
    var isPreviewing = false
    /**
     * Errors are ignored here, so the view gets no battery update when the read fails.
     */
    fun checkBatteryLevel(lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!.getBatteryAttr()
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Setting>() {
                public override fun onErrorMsg(errorCode: Int, msg: String) {
                }

                public override fun onNext(setting: Setting) {
                    // The valid value must be an Int at run time; any other type makes this cast
                    // throw inside onNext.
                    val level = setting.getParams().getValidValue() as Int
                    // A value above 100 shows the charging text instead of a number. For example,
                    // 120 shows only that text, while 15 first sends "15" and then the low-battery
                    // text, so the view gets two calls in that order.
                    if (level > 100) {
                        mvpView!!.getBatteryLevel(context.getString(R.string.batterying))
                    } else {
                        mvpView!!.getBatteryLevel("" + level.coerceAtMost(100))
                        if (level.coerceAtMost(100) <= 20) {
                            mvpView!!.getBatteryLevel(context.getString(R.string.low_battery))
                        }
                    }
                }
            })
    }

    /**
     * 获取续拍参数提示
     */
    fun getBurstParamsTips(workMode: WorkMode): Observable<Setting> {
        val key = "continue_shot"
        // Returned unsubscribed, with no schedulers or lifecycle binding, so the caller chooses
        // both; the same holds for getRecTimeTips and setZoom.
        return mDeviceProtocol!!.getSetting(workMode, key)
    }

    fun getCurrentWorkMode(lifecycleOwner: LifecycleOwner) {
        // Runs on the computation scheduler instead of the shared io/main transformer, but still
        // delivers to the view on the main thread.
        mDeviceProtocol!!.getCurrentWorkMode()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<WorkMode>() {
                public override fun onErrorMsg(errorCode: Int, msg: String?) {
                }

                public override fun onNext(t: WorkMode) {
                    mvpView!!.getCurrentWorkMode(t)
                }
            })
    }


    fun getFreeSpaceInfo(workMode: WorkMode, lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!.getFreeSpaceInMedia(workMode)
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<String>() {
                public override fun onErrorMsg(errorCode: Int, msg: String) {
                    // Maps device error codes to SD card messages: 2011 and 2016 give the no-card
                    // text, 2012 the card-full text, and every other code the generic SD exception
                    // text.
                    when (errorCode) {
                        2011, 2016 -> {
                            mvpView!!.getFreeSpaceInfo(context.getString(R.string.no_sd_card))
                        }

                        2012 -> {
                            mvpView!!.getFreeSpaceInfo(context.getString(R.string.sd_full))
                        }

                        else -> {
                            mvpView!!.getFreeSpaceInfo(context.getString(R.string.sd_exception))
                        }
                    }
                }

                public override fun onNext(value: String) {
                    mvpView!!.getFreeSpaceInfo(value)
                }
            })
    }

    fun getRecTimeTips(workMode: WorkMode, cmd: String): Observable<Setting> {
        // The cmd string is passed straight to the protocol as the setting key.
        return mDeviceProtocol!!.getSetting(workMode, cmd)
    }

    /**
     * 获取右侧首个设置项的提示
     */
    fun getSelectParamsTips(workMode: WorkMode, lifecycleOwner: LifecycleOwner) {
        // The key is the first right-side setting id for the current work mode. Only the two V77
        // protocol types supply these ids; any other protocol yields null, and the method returns
        // without a request or a view call.
        val key = if (mDeviceProtocol is B8V77Protocol) (mDeviceProtocol as B8V77Protocol).getRightSettingIds(
            workMode
        )[0] else if ((mDeviceProtocol is B8LiteV77Protocol)) (mDeviceProtocol as B8LiteV77Protocol).getRightSettingIds(
            workMode
        )[0] else {
            null
        }
                ?: return
        mDeviceProtocol!!.getSetting(workMode, key)
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Setting>() {
                public override fun onErrorMsg(errorCode: Int, msg: String?) {
                }

                public override fun onNext(t: Setting) {
                    mvpView!!.getSelectParamsTips(t)
                }
            })
    }

    /**
     * 获取CMD对应参数列表
     */
    fun getSettingParamsList(
        currentWorkMode: WorkMode, setting: Setting,
        lifecycleOwner: LifecycleOwner, type: Int
    ) {
        // A null or empty key returns early, so the view gets neither a list nor an error.
        if (setting.getKey().isNullOrEmpty()) {
            return
        }
        mDeviceProtocol!!.getSettingParamsList(currentWorkMode, setting.getKey())
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<List<Params>>() {
                public override fun onErrorMsg(errorCode: Int, msg: String) {
                    mvpView!!.onError("")
                }

                public override fun onNext(t: List<Params>) {
                    if (t.isNotEmpty()) {
                        // Marks exactly the entries whose key equals the setting's current
                        // parameter key as selected and clears all others, so the view can
                        // highlight the current choice.
                        val index = setting.getParams().getKey()
                        for (params in t) {
                            if (params.key == index) {
                                params.setSelect(true)
                            } else {
                                params.setSelect(false)
                            }
                        }
                    }
                    // Called even for an empty list; type is passed through unchanged so the view
                    // knows which panel asked.
                    mvpView!!.getSettingParams(t, setting.getKey(), type)
                }
            })
    }

    fun getWorkModeDefaultConfig(
        workMode: WorkMode,
        lifecycleOwner: LifecycleOwner,
        isRefeshTop: Boolean
    ) {
        mDeviceProtocol!!.getWorkModeConfig(workMode)
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<WorkModeConfig>() {
                public override fun onErrorMsg(errorCode: Int, msg: String) {
                    // The first-setting tips load even when the config request fails, so that
                    // panel still gets filled.
                    getSelectParamsTips(workMode, lifecycleOwner)
                }

                public override fun onNext(workModeAttr: WorkModeConfig) {
                    mvpView!!.getWorkModeConfig(workModeAttr)
                    getSelectParamsTips(workMode, lifecycleOwner)
                    if (isRefeshTop) {
                        // The top list refreshes only after a successful config load and only when
                        // the caller asked for it.
                        mvpView?.refreshTopRv(workMode, true)
                    }
                }
            })
    }

    fun getWorkModeSetting(workMode: WorkMode, type: Int, lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!.getSettingByGroupType(workMode, type)
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<List<Setting>>() {
                public override fun onErrorMsg(errorCode: Int, msg: String) {
                    mvpView!!.onError("")
                }

                public override fun onNext(settings: List<Setting>) {
                    // The protocol's list must be an ArrayList at run time, or this cast throws
                    // before the view is called.
                    mvpView!!.getSettings(settings as ArrayList<Setting>, type)
                }
            })
    }

    fun registerDeviceEvent(lifecycleOwner: LifecycleOwner) {
        // One long-lived event stream. Every handled event type runs on the main thread, and
        // unknown types are ignored.
        mDeviceProtocol!!.registerEvent().compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe({ event ->
                try {
                    // The try/catch keeps an exception from one event's handling from reaching the
                    // subscriber's error path, which would end the event subscription.
                    when (event.eventType) {
                        DeviceEvent.STOP_WORK_MODE -> {
                            mvpView!!.stopWorkModeSuccess()
                        }

                        // Restarts the preview stream first and then reports that the work mode
                        // stopped.
                        DeviceEvent.STOP_WORK_MODE_RESTART_PREVIEW -> {
                            // 停止工作模式,重新拉流
                            startPreview(lifecycleOwner)
                            mvpView!!.stopWorkModeSuccess()
                        }

                        DeviceEvent.SDCARD_FULL -> {
                            mvpView!!.onEventMsg(DeviceEvent.SDCARD_FULL)
                            // Notifies the view first, then restarts the preview.
                            startPreview(lifecycleOwner)
                        }

                        DeviceEvent.SDCARD_LOW_SPEED -> {
                            mvpView!!.onEventMsg(DeviceEvent.SDCARD_LOW_SPEED)
                        }

                        DeviceEvent.ROTATE_PREVIEW -> {
                            val rotatePreview = event.intValue
                            mvpView!!.onRotationPreviewChange(rotatePreview)
                        }

                        DeviceEvent.CHARGE_STATE_CHANGE -> {
                            // A charge-state change triggers a fresh battery read instead of using
                            // a value from the event.
                            checkBatteryLevel(lifecycleOwner)
                        }

                        DeviceEvent.CLOSE_STREAM_SNAPX -> {
                            mvpView!!.onEventMsg(DeviceEvent.CLOSE_STREAM_SNAPX)
                        }

                        DeviceEvent.CAP_SHUTTER_START -> {
                            mvpView!!.onEventMsg(DeviceEvent.CAP_SHUTTER_START)
                        }

                        DeviceEvent.CAP_SHUTTER_END -> {
                            mvpView!!.onEventMsg(DeviceEvent.CAP_SHUTTER_END)
                        }

                        DeviceEvent.RESET_REC_TIME -> {
                            mvpView!!.onEventMsg(DeviceEvent.RESET_REC_TIME)
                        }

                        DeviceEvent.REC_TIME -> {
                            if (event.eventType != -1) {
                                val recivedTime = event.eventId
                                // The event id is split on commas, and the first two pieces go to
                                // the view; with fewer than two pieces the index throws, and the
                                // catch above handles it.
                                val values = recivedTime.split(",")
                                mvpView!!.recTimeEvent(values[0], values[1])
                            }
                        }

                        DeviceEvent.SHOTS_NUM -> {
                            if (event.eventType != -1) {
                                val shotNum = event.intValue
                                mvpView!!.shotsNumEvent(shotNum)
                            }
                        }

                        else -> {}
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }) { throwable: Throwable ->
                // 监听取消建联之后
                if (throwable.message?.contains("connection abort") == true) {
                    // Only errors whose message contains "connection abort" are acted on: they are
                    // logged and a "stop_system_resource" event is posted. All other stream errors
                    // are dropped silently.
                    LogUtils.log("系统回收，socket资源被回收")
                    EventModel<Any>("stop_system_resource").post()
                }
            }
    }

    fun setAutoOrManaul(workMode: WorkMode, setting: String, lifecycleOwner: LifecycleOwner) {
        // Writes the "cur_set_state" setting with the raw string and then reloads a settings
        // group; failures are ignored.
        mDeviceProtocol!!.setSetting(workMode, "cur_set_state", setting)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Boolean>() {
                public override fun onErrorMsg(errorCode: Int, msg: String) {
                }

                public override fun onNext(aBoolean: Boolean) {
                    // The string "0" reloads group type 305 and any other value reloads 306. The
                    // reload happens whatever Boolean the device returns.
                    if (setting == "0") {
                        getWorkModeSetting(workMode, 305, lifecycleOwner)
                    } else {
                        getWorkModeSetting(workMode, 306, lifecycleOwner)
                    }
                }
            })
    }

    fun setIDeviceProtocol(deviceProtocol: IDeviceProtocol) {
        // Must be called before any other method here. Calling it again replaces the protocol for
        // later calls only; subscriptions already running keep the old one.
        mDeviceProtocol = deviceProtocol
    }

    fun setSetting(
        workMode: WorkMode, workModeAttr: String, chooceParams: Params,
        lifecycleOwner: LifecycleOwner, workType: Int
    ) {
        // Sends the chosen parameter's key as the new value for the workModeAttr setting.
        mDeviceProtocol!!.setSetting(workMode, workModeAttr, chooceParams.getKey())
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Boolean>() {
                public override fun onErrorMsg(errorCode: Int, msg: String) {
                    // The view gets the raw error message, which is also logged. On success, the
                    // chosen parameter, attribute and workType are handed back so the view can
                    // update the matching entry.
                    mvpView!!.setSettingError(msg)
                    LogUtils.log(msg)
                }

                public override fun onNext(aBoolean: Boolean) {
                    mvpView!!.setSettingSuccess(aBoolean, chooceParams, workModeAttr, workType)
                }
            })
    }

    fun setWorkMode(workMode: WorkMode, lifecycleOwner: LifecycleOwner) {
        // Both the result and any failure are logged with the mode's display name before the view
        // is told.
        mDeviceProtocol!!.setWorkMode(workMode).compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Boolean>() {
                public override fun onErrorMsg(errorCode: Int, msg: String) {
                    mvpView!!.setWorkModeError(msg)
                    LogUtils.info("切换模式失败: " + msg + "  workMode " + workMode.getDisplayName())
                }

                public override fun onNext(aBoolean: Boolean) {
                    LogUtils.info("切换模式: " + aBoolean + "  workMode" + workMode.getDisplayName())
                    mvpView!!.setWorkModeSuccess(aBoolean, workMode)
                }
            })
    }

    /**
     * A zoom button is held: the steps that follow repeat from the screen, nothing else starts.
     */
    fun startService(context: Context) {
        // Only logs the simple class name of the context passed in, which can differ from the
        // presenter's own context.
        LogUtils.log("长按变焦 " + context.javaClass.simpleName)
    }

    fun setZoom(workMode: WorkMode, chooceParams: String): Observable<Boolean> {
        // Zoom is written as the ordinary "zoom" setting through the same setSetting call used for
        // other settings.
        return mDeviceProtocol!!.setSetting(workMode, "zoom", chooceParams)
    }

    /**
     * 开启推流
     */
    fun startPreview(lifecycleOwner: LifecycleOwner) {
        LogUtils.debug("开始拉流")
        // Safe calls are used throughout this method, so it works even when no view is attached.
        mvpView?.onPreviewAction()
        // Disposes any earlier request still running, so a late URL from it cannot reach the view
        // after this one starts.
        startPreviewDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // The observer returned by subscribeWith is kept as the disposable that the next call to
        // this method checks.
        startPreviewDisposable = mDeviceProtocol!!.getPreviewUrl()
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribeWith(object : DisposableObserver<String>() {
                public override fun onComplete() {
                    LogUtils.info("开启推流 === onComplete")
                }

                public override fun onError(e: Throwable) {
                    mvpView?.onPreviewError(e.message ?: "")
                    isPreviewing = false
                    LogUtils.info("开启推流失败 === onError")
                }

                public override fun onStart() {
                    super.onStart()
                    //启动推流前重置播放器状态
                    Jzvd.releaseAllVideos()
                    // onStart runs on subscription, before any URL arrives: existing Jzvd players
                    // are released, the flag is raised and the view is told the preview is
                    // starting.
                    isPreviewing = true
                    mvpView?.onPreviewStart()
                }

                public override fun onNext(s: String) {
                    mvpView?.onPreviewSuccess(s)
                    // The flag drops after the first URL, so it does not show that the stream is
                    // still playing.
                    isPreviewing = false
                }
            })
    }

    /**
     * 开启工作模式
     */
    fun startWorkMode(workMode: WorkMode, lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!.startWorkMode(workMode).compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Boolean>() {
                public override fun onErrorMsg(errorCode: Int, msg: String) {
                    run {
                        // Maps device error codes to view messages: 2017 gives the SD exception
                        // text, 2010 check-SD, 2011 and 2016 SD-removed, 5000 string_59, 2012
                        // SD-insufficient; any other code passes the device's own message through.
                        when (errorCode) {
                            2017 -> {
                                mvpView!!.startWorkModeError(context.getString(R.string.sd_exception))
                            }

                            2010 -> {
                                mvpView!!.startWorkModeError(context.getString(R.string.check_sd))
                            }

                            2011, 2016 -> {
                                mvpView!!.startWorkModeError(context.getString(R.string.sd_remove))
                            }

                            5000 -> {
                                mvpView!!.startWorkModeError(context.getString(R.string.string_59))
                            }

                            2012 -> {
                                mvpView!!.startWorkModeError(context.getString(R.string.sd_insufficient))
                            }

                            else -> {
                                mvpView!!.startWorkModeError(msg)
                            }
                        }
                    }
                    // Logged after the view is told, for every error code.
                    LogUtils.log("工作模式启动失败: " + msg)
                }

                public override fun onNext(aBoolean: Boolean) {
                    mvpView!!.startWorkModeSuccess(aBoolean)
                }
            })
    }

    /**
     * 停止工作模式
     */
    fun stopWorkMode(
        workMode: WorkMode, lifecycleOwner: LifecycleOwner
    ) {
        mDeviceProtocol!!.stopWorkMode(workMode)
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Boolean>() {
                public override fun onErrorMsg(errorCode: Int, msg: String) {
                    mvpView!!.onError(msg)
                    // After a failed stop, free space is requested again so the storage display
                    // reflects the card's current state.
                    getFreeSpaceInfo(workMode, lifecycleOwner)
                    LogUtils.log("工作模式停止失败: ")
                }

                public override fun onNext(aBoolean: Boolean) {
                    mvpView!!.stopWorkModeSuccess()
                    LogUtils.log("工作模式停止成功 ")
                }
            })
    }

    /**
     * 同步时间
     */
    fun syncDeviceTime(lifecycleOwner: LifecycleOwner) {
        mDeviceProtocol!!.syncTime()
            .compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Boolean>() {
                // Failures of the time sync are ignored, and success is only logged; the view is
                // never told either way.
                public override fun onErrorMsg(errorCode: Int, msg: String) {
                }

                public override fun onNext(aBoolean: Boolean) {
                    LogUtils.log("同步时间成功")
                }
            })
    }
}
