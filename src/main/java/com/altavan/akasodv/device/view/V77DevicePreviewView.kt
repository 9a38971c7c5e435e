/*
 * Callbacks for the V77 preview screen. They repeat every DevicePreviewView method with the same
 * signatures and add callbacks for recording time, shot count, top list refresh and parameter
 * tips. The interface does not extend DevicePreviewView, so a class that needs both must implement
 * each one.
 */
package com.altavan.akasodv.device.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.model.WorkModeConfig
import java.util.ArrayList

interface V77DevicePreviewView : BaseView {
    //获取设置项
    fun getSettings(list: ArrayList<Setting>, type: Int)

    //获取电池电量
    fun getBatteryLevel(level: String)

    //获取剩余空间信息
    fun getFreeSpaceInfo(freeSpace: String)

    //获取当前工作模式信息
    fun getCurrentWorkMode(workMode: WorkMode?)

    //获取工作模式设置
    fun getWorkModeConfig(workModeConfig: WorkModeConfig)

    //切换工作模式结果
    fun setWorkModeSuccess(success: Boolean, workMode: WorkMode)
    /**
     * Failure counterpart of setWorkModeSuccess, carrying only a message.
     */
    fun setWorkModeError(msg: String)

    //开始/停止 工作模式结果
    fun startWorkModeSuccess(isStart: Boolean)
    /**
     * Takes no isStart flag, unlike startWorkModeSuccess.
     */
    fun stopWorkModeSuccess()
    fun startWorkModeError(msg: String)

    //预览已开启
    fun onPreviewSuccess(liveUrl: String)
    fun onPreviewAction()
    fun onPreviewStart()
    /**
     * Failure counterpart of onPreviewSuccess; it gets a message instead of the live URL.
     */
    fun onPreviewError(msg: String)
    fun onRotationPreviewChange(rotate: Int)

    //获取具体设置项
    fun getSettingParams(list: List<Params>, settingId: String, type: Int)

    //设置具体的设置项
    fun setSettingSuccess(
        isSuccess: Boolean,
        chooceParams: Params,
        settingId: String,
        settingType: Int
    )

    /**
     * Failure path next to setSettingSuccess, which also carries its own isSuccess flag.
     */
    fun setSettingError(errorMsg: String)

    //事件回调 刷新页面
    fun onEventMsg(ev: Int)

    //录像时的时间刷新
    fun recTimeEvent(recRealTime: String, recFileTime: String)

    //SHOTS 张数
    fun shotsNumEvent(shotsNum: Int)

    //录像状态  刷新顶部列表
    fun refreshTopRv(workMode: WorkMode, isRefresh: Boolean)

    //获取当前选中设置项的参数提示
    fun getSelectParamsTips(setting: Setting)
}
