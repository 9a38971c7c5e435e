/*
 * Builds the device settings list adapter, which shows each SettingItemBean with one of five
 * binders chosen by its settingType code. The constructor makes one progress Alert and gets one
 * device protocol for deviceModel. It passes both, with the work mode, lifecycle owner and
 * context, to the four binders that change settings. SettingTextViewBinder gets none of them.
 */
package com.altavan.akasodv.device.adapter

import android.content.Context

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.altavan.akasodv.common.widget.Alert
import com.altavan.akasodv.common.widget.multitype.ClassLinker
import com.altavan.akasodv.common.widget.multitype.ItemViewBinder
import com.altavan.akasodv.common.widget.multitype.MultiTypeAdapter
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.SettingItemBean
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.viewholder.SettingDialogViewBinder
import com.altavan.akasodv.device.viewholder.SettingListViewBinder
import com.altavan.akasodv.device.viewholder.SettingProgressViewBinder
import com.altavan.akasodv.device.viewholder.SettingSwitchViewBinder
import com.altavan.akasodv.device.viewholder.SettingTextViewBinder

import java.util.HashMap

class DeviceSettingAdapter(
    workMode: WorkMode,
    context: Context,
    deviceModel: String,
    lifecycleOwner: LifecycleOwner,
    fm: FragmentManager,
    hashMap: HashMap<String, MutableList<Params>>
) : MultiTypeAdapter() {

    private val mDataSource: IDeviceProtocol

    init {
        // One Alert instance is shared by the dialog, list, progress and switch binders; none of
        // them makes its own.
        val alert = Alert(context).builder(Alert.Type.PROGRESS).setProgressTextGone()
        // The protocol is looked up or created by ProtocolManager for deviceModel, and every
        // binder receives this same instance.
        mDataSource = ProtocolManager.getInstance().getOrCreateProtocol(deviceModel)
        // All five binders serve SettingItemBean, so for each item the class linker below must
        // return one of these exact binder classes.
        register(SettingItemBean::class.java)
            .to(
                SettingDialogViewBinder(mDataSource,workMode,lifecycleOwner,context, fm, alert,deviceModel),
                SettingListViewBinder(workMode, context,mDataSource, lifecycleOwner, alert),
                SettingProgressViewBinder(mDataSource,workMode, lifecycleOwner,alert, context),
                SettingTextViewBinder(),
                SettingSwitchViewBinder(mDataSource,workMode, lifecycleOwner,alert, context)
            )
            .withClassLinker(object : ClassLinker<SettingItemBean> {
                // The binder is picked by settingType alone, and position is ignored. For example,
                // settingType 202 gives SettingSwitchViewBinder, while 204 or any other unlisted
                // code falls back to SettingTextViewBinder.
                override fun index(
                    position: Int,
                    t: SettingItemBean
                ): Class<out ItemViewBinder<SettingItemBean, *>> {
                    // setting type codes: 201 list, 202 switch, 203 dialog, 205 progress
                    return when (t.settingType) {
                        201 -> SettingListViewBinder::class.java
                        203 -> SettingDialogViewBinder::class.java
                        202 -> SettingSwitchViewBinder::class.java
                        205 -> SettingProgressViewBinder::class.java
                        else -> SettingTextViewBinder::class.java
                    }
                }
            })
    }


}
