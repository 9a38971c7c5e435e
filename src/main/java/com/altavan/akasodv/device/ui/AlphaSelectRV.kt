package com.altavan.akasodv.device.ui

/**
 * Brings the work-mode list of the V77 preview to the given mode; the list's selection follows it.
 */
object AlphaSelectRV {

    fun performDisplayItemPosition(activity: V77DevicePreviewActivity, position: Int) {
        if (position < 0) return
        activity.binding.scpDevicePreviewMode.smoothScrollToPosition(position)
    }
}
