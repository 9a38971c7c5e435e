/*
 * Binds a boolean setting to a row with a name and a switch, and greys out and disables the row
 * when isWhetherToGray is set. A tap by the user starts setSwitchSetting, which fetches the
 * setting's offered values and rejects any list longer than two. It then picks the value whose key
 * differs from the current one and writes it with setSetting. On a true result, the new key and
 * the switch state are stored in the item and a refresh_device_setting event is posted. A false,
 * empty or error outcome only shows a failure toast, and every outcome dismisses the load alert.
 */
package com.altavan.akasodv.device.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.widget.Alert
import com.altavan.akasodv.common.widget.multitype.ItemViewBinder
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.SettingItemBean
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.protocol.IDeviceProtocol

import app.error.ApiException
import app.error.ApiObserver

import io.reactivex.Observable

class SettingSwitchViewBinder(
        val mDeviceProctol: IDeviceProtocol,
        val workMode: WorkMode,
        val lifecycleOwner: LifecycleOwner,
        val load: Alert,
        val context: Context) : ItemViewBinder<SettingItemBean,
    SettingSwitchViewBinder.SettingSwitchViewHolder>() {
    override fun onBindViewHolder(holder: SettingSwitchViewHolder, item: SettingItemBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_setting_name).text = item.setting.displayName
        val scValue = holder.itemView.findViewById<SwitchCompat>(R.id.sc_setting_value)

        if (item.setting.isWhetherToGray) {
            holder.itemView.alpha = 0.5f
            holder.itemView.isEnabled = false
            scValue.isEnabled = false
        } else {
            holder.itemView.alpha = 1f
            holder.itemView.isEnabled = true
            scValue.isEnabled = true
        }

        try {
            // If validValue is not a Boolean, the cast throws and only the setting name is logged;
            // the switch then keeps whatever checked state the recycled view had.
            val b = item.setting.params.validValue as Boolean
            scValue.isChecked = b
        } catch (e: Exception) {
            LogUtils.debug("=============>"+item.setting.displayName)
        }
        // Setting isChecked during a rebind fires the listener left over from the previous bind;
        // the isPressed check keeps those programmatic changes from sending a write.
        scValue.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                load.show()
                setSwitchSetting(item, isChecked)
            }

        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SettingSwitchViewHolder {
        val view = inflater.inflate(R.layout.setting_switch_item, parent, false)
        return SettingSwitchViewHolder(view)
    }

    class SettingSwitchViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private var emptyView: View = rootView
    }

    /**
     * The key sent is whichever offered value differs from the current key, not one chosen from
     * isChecked. For example, with offered keys "0" and "1" and current key "1", it sends "0".
     * isChecked is used only for the cached validValue.
     */
    private fun setSwitchSetting(item: SettingItemBean, isChecked: Boolean) {
        mDeviceProctol
            .getSettingParamsList(workMode, item.setting.key)
            .doOnNext {
                // a switch setting may offer at most two values
                if (it.size > 2) {
                    // The exception ends the chain in onErrorMsg, so a setting offering three
                    // values shows a failure toast and writes nothing.
                    throw ApiException(-1, "该设置不能为布尔类型$it")
                }
            }.flatMap {
                Observable.fromIterable(it)
            }.filter {
                // keep the value that differs from the current one
                it.key != item.setting.params.key
            }.flatMap { p ->
                LogUtils.debug("要设置的参数$p")
                // params.key takes the new key as soon as the device answers true, before the
                // observer sees the result.
                mDeviceProctol.setSetting(workMode, item.setting.key, p.key)
                    .doOnNext { if (it) item.setting.params.key = p.key }
            }
            .defaultIfEmpty(false)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<Boolean>() {
                // When every offered key equals the current one, nothing is written and
                // defaultIfEmpty delivers false, so the failure toast shows.
                override fun onNext(t: Boolean) {
                    load.dissmiss()
                    if (t) {
                        // Caching the switch state makes the Boolean read at the top of
                        // onBindViewHolder match the device on the next bind.
                        item.setting.params.validValue = isChecked
                        EventModel("refresh_device_setting", true).post()
                        ToastUtils.show(
                            BaseApplication.appContext,
                            context.getString(R.string.operation_success)
                        )
                    } else {
                        ToastUtils.show(
                            BaseApplication.appContext,
                            context.getString(R.string.operation_fail)
                        )
                    }
                }

                // On error both params.key and validValue stay unchanged, while the switch keeps
                // the state the user tapped it to.
                override fun onErrorMsg(errorCode: Int, msg: String?) {
                    load.dissmiss()
                    ToastUtils.show(
                        BaseApplication.appContext,
                        context.getString(R.string.operation_fail)
                    )
                }

            })
    }
}
