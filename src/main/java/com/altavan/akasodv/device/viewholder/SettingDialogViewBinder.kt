/*
 * Binds settings rows in a multi-type list, where each row either opens a confirmation dialog that
 * applies a setting or, for the firmware-update row, opens the update screen. onBindViewHolder
 * fills in the name and picks the row kind from the setting key. It also sets the version badge
 * and attaches the matching click listener. On confirm, the dialog sends the work mode, setting
 * key and parameter key through the device protocol. Every row shares the single loading alert,
 * context and fragment manager passed to the constructor, so the alert is shown before each
 * request and dismissed on every outcome.
 */
package com.altavan.akasodv.device.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.WifiUtils
import com.altavan.akasodv.common.widget.Alert
import com.altavan.akasodv.common.widget.multitype.ItemViewBinder
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.SettingItemBean
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.ui.DevicePreviewActivity
import com.altavan.akasodv.device.ui.DeviceSettingActivity
import com.altavan.akasodv.device.ui.UpdateFirmwareActivity
import com.altavan.akasodv.device.ui.V77DevicePreviewActivity
import app.error.ApiObserver

/**
 * 设置项（确认对话框）Binder
 */
class SettingDialogViewBinder(
    val deviceModel: IDeviceProtocol,
    val workMode: WorkMode,
    val lifecycleOwner: LifecycleOwner,
    val context: Context,
    val fm: FragmentManager,
    val load: Alert,
    val device: String
) :
    ItemViewBinder<SettingItemBean, SettingDialogViewBinder.SettingDialogViewHolder>() {

    /**
     * Holds only the inflated row, and onBindViewHolder looks up the child views from itemView on
     * every bind.
     */
    class SettingDialogViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private var emptyView: View = rootView
    }

    override fun onBindViewHolder(
        holder: SettingDialogViewHolder,
        item: SettingItemBean
    ) {
        // Views are looked up and every visibility and listener is set again on each bind, because
        // recycled holders keep state from the row they showed before.
        val settingName = holder.itemView.findViewById<TextView>(R.id.tv_setting_name)
        val tvDeviceVersion = holder.itemView.findViewById<TextView>(R.id.tv_device_new_version)
        settingName.text = item.setting.displayName
        // Only rows keyed "ATTR_UPDATE_FIRMWARE" get the update-screen listener, and all other
        // rows get the dialog listener in the else branch below.
        if (item.setting.key == "ATTR_UPDATE_FIRMWARE")
            setUpdateFirmwareClick(holder)
        if (item.setting.key == "ATTR_UPDATE_FIRMWARE") {
            // The version badge follows the static DeviceSettingActivity.isUpdate flag, which is
            // read when the row is bound, so a change to the flag shows only after the row is
            // rebound.
            if (DeviceSettingActivity.isUpdate) {
                tvDeviceVersion.visibility = View.VISIBLE
            } else {
                tvDeviceVersion.visibility = View.GONE
            }
        } else {
            tvDeviceVersion.visibility = View.GONE
            setImageClick(holder, item.setting)
        }
    }

    /**
     * The new version number is gathered when the row is tapped, not when it is bound, so it
     * reflects the adapter's items at that moment.
     */
    private fun setUpdateFirmwareClick(holder: SettingDialogViewHolder) {
        holder.itemView.setOnClickListener {
            var newVersionNum = ""
            // Scans every item in the shared adapter for the row whose display name equals the
            // device_version_name string, and takes that row's current parameter display name as
            // the version. A null name counts as "" and never matches. With no match the value
            // stays "", and with several matches the last one wins.
            adapter.getItems().forEach forEach@{
                if (it is SettingItemBean && context.getString(R.string.device_version_name) == ((it.setting.displayName
                        ?: ""))
                )
                    newVersionNum = it.setting.params.displayName
            }
            // The current Wi-Fi SSID is passed along with the device string and the version to
            // UpdateFirmwareActivity.
            val ssid = WifiUtils.getWIFISSID(context)
            UpdateFirmwareActivity.start(context, device, ssid, newVersionNum)
        }
    }

    /**
     * The dialog title is the setting's name and its body is the currently selected parameter's
     * name, and OK re-applies that same parameter key.
     */
    private fun setImageClick(holder: SettingDialogViewHolder, item: Setting) {
        holder.itemView.setOnClickListener {
            CenterTipsDialog.newBuilder()
                .setTitle(item.displayName)
                .setContent(item.params.displayName)
                .setListener(object : CenterTipsDialog.TipsListener {
                    override fun cancel(view: CenterTipsDialog?) {
                        view!!.dismiss()
                    }

                    override fun ok(view: CenterTipsDialog?) {
                        // The loading alert covers the request, and both onErrorMsg and onNext
                        // dismiss it before showing their toast.
                        load.show()
                        // The request runs on the IO thread and delivers on the main thread. It is
                        // tied to lifecycleOwner, so it is disposed when that owner is destroyed.
                        deviceModel.setSetting(workMode, item.key, item.params.key)
                            .compose(RxUtils.ioMainTransformer())
                            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
                            .subscribe(object : ApiObserver<Boolean>() {
                                override fun onErrorMsg(errorCode: Int, msg: String?) {
                                    load.dissmiss()
                                    // Codes 2011 and 2016 both show the sd_remove toast, and any
                                    // code not listed falls to the generic failure toast.
                                    when (errorCode) {
                                        2011 -> {//SD卡异常
                                            ToastUtils.showToast(
                                                BaseApplication.appContext,
                                                context.getString(R.string.sd_remove)
                                            )
                                        }

                                        2013 -> {
                                            // For code 2013, every open DeviceSettingActivity,
                                            // DevicePreviewActivity and V77DevicePreviewActivity
                                            // is closed before the string_69 toast is shown.
                                            ActivityStack.finishActivities(
                                                DeviceSettingActivity::class.java,
                                                false
                                            )
                                            ActivityStack.finishActivities(
                                                DevicePreviewActivity::class.java,
                                                false
                                            )
                                            ActivityStack.finishActivities(
                                                V77DevicePreviewActivity::class.java,
                                                false
                                            )
                                            ToastUtils.showToast(
                                                BaseApplication.appContext,
                                                context.getString(R.string.string_69)
                                            )
                                        }

                                        2016 -> {//SD卡异常
                                            ToastUtils.showToast(
                                                BaseApplication.appContext,
                                                context.getString(R.string.sd_remove)
                                            )
                                        }

                                        else -> {
                                            ToastUtils.showToast(
                                                BaseApplication.appContext,
                                                context.getString(R.string.operation_fail)
                                            )
                                        }
                                    }
                                }

                                override fun onNext(a: Boolean) {
                                    load.dissmiss()
                                    // A false result is treated like an error and shows the
                                    // failure toast. Neither outcome changes the bound item here.
                                    if (a) {
                                        ToastUtils.showToast(
                                            BaseApplication.appContext,
                                            context.getString(R.string.operation_success)
                                        )
                                    } else {
                                        ToastUtils.showToast(
                                            BaseApplication.appContext,
                                            context.getString(R.string.operation_fail)
                                        )
                                    }
                                }
                            })
                        // The dialog closes right after subscribing, without waiting for the
                        // device's reply, so the result only appears as a toast.
                        view!!.dismiss()
                    }
                }).build(context).show(fm, "TAAT")
        }
    }

    /**
     * Every row of this type inflates setting_dialog_item, without attaching it to the parent.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): SettingDialogViewHolder {
        val view = inflater.inflate(R.layout.setting_dialog_item, parent, false)
        return SettingDialogViewHolder(view)
    }
}
