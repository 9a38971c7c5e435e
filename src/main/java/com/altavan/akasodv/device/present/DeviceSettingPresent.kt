/*
 * Presenter for the device settings screen: it fetches the settings of group 304 for a work mode
 * from the device protocol and wraps each one in a SettingItemBean. Types 201 and 205 also fetch
 * their parameter list. It collects the beans in order and, when the protocol supports firmware
 * updates, puts a locally built firmware-update item first. The list then goes to the view.
 * setIDeviceProtocol must be called before getSettingList, because the protocol is dereferenced
 * with !!.
 */
package com.altavan.akasodv.device.present

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.SettingItemBean
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.view.DeviceSettingView

import app.error.ApiObserver

import io.reactivex.Observable

/**
 * 设置页面
 */
class DeviceSettingPresent : BasePresenter<DeviceSettingView>() {
    /**
     * Stays null until setIDeviceProtocol runs.
     */
    private var mDeviceProtocol: IDeviceProtocol? = null

    val hashMap = HashMap<String, MutableList<Params>>()

    /**
     * 获取设置列表
     */
    fun getSettingList(
        workMode: WorkMode,
        lifecycleOwner: LifecycleOwner,
        context: Context
    ) {
        mDeviceProtocol!!.getSettingByGroupType(workMode, 304)
            .flatMap {
                // concatMap subscribes to each setting's inner observable only after the previous
                // one completes, so the beans keep the protocol's order. For example, [A(uiType
                // 201), B(uiType 100)] gives bean A with its paramsList, then bean B.
                Observable.fromIterable(it)

                    .concatMap { setting ->
                        /** 201、205类型是两层结构*/
                        val bean = SettingItemBean()
                        if (setting.uiType == 201 || setting.uiType == 205) {
                            // Both 201 and 205 are stored as settingType 201, so the view handles
                            // them as the same two-level kind.
                            bean.settingType = 201
                            mDeviceProtocol!!
                                .getSettingParamsList(
                                    workMode,
                                    setting.key
                                )
                                .map {
                                    // The bean is filled only when the parameter list for
                                    // setting.key arrives.
                                    bean.setting = setting
                                    bean.paramsList = it
                                    bean
                                }
                        } else {
                            // Any other uiType is kept as settingType, and paramsList is left
                            // unset.
                            bean.settingType = setting.uiType
                            bean.setting = setting
                            Observable.just(bean)
                        }
                    }
            }
            .toList().toObservable()
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<MutableList<SettingItemBean>>() {
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    // When the message is null, nothing is shown or logged.
                    msg?.let {
                        mvpView?.getSettingError(it)
                        LogUtils.warn("获取到数据失败 == $msg")
                    }
                }

                override fun onNext(settingList: MutableList<SettingItemBean>) {
                    /** 固件更新是本地添加的'设置项'*/
                    if (mDeviceProtocol!!.isSupportUpdateFirmware()) {
                        // Built in code rather than fetched from the device, with uiType and
                        // settingType 203 and the key "ATTR_UPDATE_FIRMWARE".
                        val mUpdateFirmWareSetting =
                            Setting(
                                203,
                                context.getString(R.string.update_firware)
                            )
                        mUpdateFirmWareSetting.key = "ATTR_UPDATE_FIRMWARE"
                        mUpdateFirmWareSetting.params = Params(
                            "ATTR_UPDATE_FIRMWARE",
                            "ATTR_UPDATE_FIRMWARE",
                            context.getString(R.string.update_firware)
                        )

                        val updateFirmWareBean = SettingItemBean()
                        updateFirmWareBean.setting = mUpdateFirmWareSetting
                        updateFirmWareBean.settingType = 203
                        // Index 0 makes the firmware item the first entry in the list.
                        settingList.add(0, updateFirmWareBean)
                    }
                    // Throws NullPointerException if the view has been detached by the time the
                    // list arrives.
                    mvpView!!.getSettingsSuccess(settingList)
                    LogUtils.info("获取到数据" + settingList.size)
                }
            })
    }

    fun setIDeviceProtocol(deviceProtocol: IDeviceProtocol) {
        mDeviceProtocol = deviceProtocol
    }
}
