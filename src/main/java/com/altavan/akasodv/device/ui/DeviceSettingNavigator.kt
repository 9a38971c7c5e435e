/*
 * Runs when a device call completes. It hides the loading indicator, calls skipUpdateUI, and opens
 * the device settings screen with the current device model, the work mode's display name and the
 * stored flag, ignoring the Long result.
 */
package com.altavan.akasodv.device.ui

// 跳转到设备设置页的回调。
internal class DeviceSettingNavigator(
    private val activity: V77DevicePreviewActivity,
    private val aBoolean: Boolean
) : (Long?) -> Unit {
    override fun invoke(data: Long?) {
        activity.hideLoading()
        activity.skipUpdateUI()
        DeviceSettingActivity.toDeviceSettingActivity(
            activity,
            activity.mDeviceModel!!,
            activity.mCurrentWorkMode.displayName,
            aBoolean
        )
    }
}
