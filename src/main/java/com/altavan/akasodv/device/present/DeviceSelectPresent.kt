/*
 * Supplies the fixed set of devices offered on the device-selection screen.
 */
package com.altavan.akasodv.device.present

import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.device.DeviceSpu

/**
 * 选择设备页面的一些列表逻辑处理
 */
class DeviceSelectPresent : BasePresenter<BaseView>() {

    /**
     * Builds a new list on each call, in this order: SNAPX, BRAVE8LITE, KEYCHAIN2.
     */
    fun getDeviceList(): List<DeviceSpu> {
        val deviceList = ArrayList<DeviceSpu>()
        deviceList.add(DeviceSpu.SNAPX)
        deviceList.add(DeviceSpu.BRAVE8LITE)
        deviceList.add(DeviceSpu.KEYCHAIN2)
        return deviceList
    }
}
