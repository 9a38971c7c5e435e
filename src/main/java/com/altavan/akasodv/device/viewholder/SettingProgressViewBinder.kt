/*
 * Binds a setting item to a row with a name label and a tick seek bar, and writes the chosen tick
 * back to the device when the user lets go of the bar. On bind, the bar's range comes from
 * paramsList and its position from the setting's params.key. On release, the binder shows the load
 * alert and sends the tick through setSetting, wrapped in RxUtils.ioMainTransformer and
 * bindUntilDestroy(lifecycleOwner). A true answer stores the tick in params.key and redraws the
 * list. Success, failure and error all dismiss the alert, and each shows a toast.
 */
package com.altavan.akasodv.device.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.widget.Alert
import com.altavan.akasodv.common.widget.multitype.ItemViewBinder
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.SettingItemBean
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import app.error.ApiObserver

/**
 * Every row bound by one instance shares its protocol, work mode, lifecycle owner, alert and
 * context, so all writes go to the same work mode.
 */
class SettingProgressViewBinder(
    val deviceModel: IDeviceProtocol,
    val workMode: WorkMode,
    val lifecycleOwner: LifecycleOwner,
    val load: Alert,
    val context: Context
) :
    ItemViewBinder<SettingItemBean, SettingProgressViewBinder.SettingProgressViewHolder>() {

    override fun onBindViewHolder(holder: SettingProgressViewHolder, item: SettingItemBean) {
        val tvName = holder.itemView.findViewById<TextView>(R.id.tv_setting_name)
        val isbProgress = holder.itemView.findViewById<IndicatorSeekBar>(R.id.sb_setting_progress)
        // The stored key is read as a tick index and parsed to float at the setProgress call, so a
        // stored "3" puts the thumb on the fourth tick.
        val progress = item.setting.params.key
        tvName.text = item.setting.displayName
        // When paramsList is null, max and tickCount keep whatever the layout or a previously
        // bound item left on the recycled bar.
        item.paramsList?.apply {
            // One tick per offered value, so a list of 5 gives max 4 and 5 ticks.
            isbProgress.max = (size - 1).toFloat()
            isbProgress.tickCount = this.size
        }
        isbProgress.setProgress(progress.toFloat())

        // Each bind replaces the previous listener, so a recycled row only ever writes the setting
        // of the item it now shows.
        isbProgress.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
            }

            // Dragging across ticks sends nothing; only the release writes, so one gesture gives
            // one setSetting call.
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                load.show()
                // The tick index goes out as a string, e.g. releasing on the third tick sends "2".
                deviceModel.setSetting(workMode, item.setting.key, seekBar.progress.toString())
                    .compose(RxUtils.ioMainTransformer())
                    .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
                    .subscribe(object : ApiObserver<Boolean>() {
                        override fun onNext(t: Boolean) {
                            load.dissmiss()
                            if (t) {
                                try {
                                    // params.key changes only after the device answers true, so
                                    // the cached value follows the device; notifyDataSetChanged
                                    // rebinds the rows so they read the new key.
                                    item.setting.params.key = seekBar.progress.toString()
                                    adapter.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    // An exception here is only printed, and the success toast
                                    // below still shows.
                                    e.printStackTrace()
                                }
                                ToastUtils.show(BaseApplication.appContext, context.getString(R.string.operation_success))
                            } else {
                                ToastUtils.show(BaseApplication.appContext, context.getString(R.string.operation_fail))
                            }
                        }

                        // A failed request leaves params.key unchanged, but the thumb stays where
                        // the user dropped it until the row is bound again.
                        override fun onErrorMsg(errorCode: Int, msg: String?) {
                            load.dissmiss()
                            ToastUtils.show(BaseApplication.appContext, context.getString(R.string.operation_fail))
                        }

                    })

            }

        })

    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SettingProgressViewHolder {
        val view = inflater.inflate(R.layout.setting_progress_item, parent, false)
        return SettingProgressViewHolder(view)
    }

    /**
     * The holder keeps only the root view; the name and bar are looked up by id on every bind.
     */
    class SettingProgressViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private var emptyView: View = rootView
    }
}
