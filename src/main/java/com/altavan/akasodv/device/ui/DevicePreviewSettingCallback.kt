/*
 * After a setting request returns, hides loading, calls skipUpdateUI, then opens
 * DeviceSettingActivity with the device model, work mode name and flag.
 */
package com.altavan.akasodv.device.ui

internal class DevicePreviewSettingCallback(
    private val activity: DevicePreviewActivity,
    private val aBoolean: Boolean,
) : (Long?) -> Unit {
    override fun invoke(status: Long?) {
        activity.hideLoading()
        activity.skipUpdateUI()
        // The status value is never read, and mDeviceModel must be non-null here or the call
        // throws.
        DeviceSettingActivity.toDeviceSettingActivity(
            activity,
            activity.mDeviceModel!!,
            activity.mCurrentWorkMode.displayName,
            aBoolean,
        )
    }
}
