/*
 * Handles the result of applying a scrolled setting value, with the work done on the UI thread.
 * For any type other than 303, a successful result marks the matching setting as selected and
 * attaches the chosen params, then replaces the left adapter's items with the returned list. For
 * type 303 it shows or hides the selection tip banner based on the chosen value. The boolean it
 * returns is settingSuccess unchanged.
 */
package com.altavan.akasodv.device.ui

import android.view.View
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting

// 滚动设置完成后的回调封装。
internal class ScrollSettingCallback(
    private val type: Int,
    private val activity: V77DevicePreviewActivity,
    private val setting: String,
    private val params: Params
) : (Boolean, List<Setting>) -> Boolean {
    override fun invoke(settingSuccess: Boolean, getSetting: List<Setting>): Boolean {
        if (type != 303) {
            // View and adapter changes are posted with runOnUiThread, so they run on the UI thread
            // after this method may already have returned.
            activity.runOnUiThread {
                if (settingSuccess) {
                    // Only the first item whose key equals setting is updated. Other items keep
                    // their existing isSelect flags, and nothing changes if no key matches.
                    for (item in getSetting) {
                        if (item.key == setting) {
                            item.isSelect = true
                            item.params = params
                            break
                        }
                    }
                    // If the left adapter is null the refreshed list is simply not shown.
                    // Otherwise its items are replaced wholesale and fully redrawn.
                    activity.mDeviceLeftSettingAdapter?.run {
                        items.clear()
                        items.addAll(getSetting)
                        notifyDataSetChanged()
                    }
                }
            }
        } else {
            activity.runOnUiThread {
                // The "off" and "unlimited" values hide the tip banner; any other value shows its
                // displayName in the banner and marks the right-side setting tip for this key.
                if (params.displayName == activity.getString(R.string.device_off) || params.displayName == activity.getString(R.string.unlimited)) {
                    activity.binding.rlSelectTips.visibility = View.GONE
                } else {
                    activity.binding.rlSelectTips.visibility = View.VISIBLE
                    activity.binding.tvSelectTips.text = params.displayName
                    activity.setRightSettingUiTips(setting, true)
                }
            }
        }
        // The return value does not wait for the posted UI work.
        return settingSuccess
    }
}
