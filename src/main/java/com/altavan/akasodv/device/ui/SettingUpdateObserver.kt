/*
 * Handles the result of a setting change sent from DevicePreviewActivity. On a true response it
 * finds the right-panel Setting whose key equals settingKey, stores params[position] in it, and
 * refreshes the adapter. Every outcome hides the centre snap label. A success shows a success
 * toast, while a false response or an error shows a failure toast.
 */
package com.altavan.akasodv.device.ui

import android.view.View
import app.error.ApiObserver
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.Setting

class SettingUpdateObserver(
    private val activity: DevicePreviewActivity,
    private val settingKey: String,
    private val params: List<Params>,
    private val position: Int,
) : ApiObserver<Boolean>() {

    override fun onErrorMsg(errorCode: Int, msg: String?) {
        activity.binding.tvDeviceSnapCenter.visibility = View.GONE
        ToastUtils.showToast(activity, activity.getString(R.string.operation_fail))
    }

    override fun onNext(networkResponse: Boolean) {
        if (networkResponse) {
            // If the adapter is null, nothing is updated but the success toast is still shown.
            val adapter = activity.mDeviceRightSettingAdapter
            if (adapter != null) {
                @Suppress("UNCHECKED_CAST")
                for (item in adapter.items as List<Setting>) {
                    if (item.key == settingKey) {
                        item.params = params[position]
                        break
                    }
                }
                // This refresh runs even when no key matched.
                adapter.notifyDataSetChanged()
            }
            activity.binding.tvDeviceSnapCenter.visibility = View.GONE
            ToastUtils.showToast(activity, activity.getString(R.string.operation_success))
        } else {
            activity.binding.tvDeviceSnapCenter.visibility = View.GONE
            ToastUtils.showToast(activity, activity.getString(R.string.operation_fail))
        }
    }
}
