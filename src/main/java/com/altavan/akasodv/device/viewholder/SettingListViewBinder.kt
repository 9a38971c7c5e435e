/*
 * Binds a settings row that shows every parameter of one setting as a four-column grid of chips,
 * and tapping a chip applies that parameter to the device. For each outer row, onBindViewHolder
 * builds a fresh inner adapter over the item's parameter list. The chip highlighted in green is
 * the one whose key matches the setting's current parameter key. A successful reply writes the
 * chosen parameter back into the setting and refreshes the whole outer list. It also posts a
 * "refresh_device_setting" event, so the state in the item is what drives the highlight on the
 * next bind.
 */
package com.altavan.akasodv.device.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.widget.Alert
import com.altavan.akasodv.common.widget.multitype.ItemViewBinder
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.Params
import com.altavan.akasodv.device.model.SettingItemBean
import com.altavan.akasodv.device.model.WorkMode
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import app.error.ApiObserver

/**
 * 设置项（参数列表）Binder
 */
class SettingListViewBinder(
    private val workMode: WorkMode,
    val context: Context,
    val protocol: IDeviceProtocol,
    private val lifecycleOwner: LifecycleOwner,
    val load: Alert
) :
    ItemViewBinder<SettingItemBean, SettingListViewBinder.SettingListViewHolder>() {

    /**
     * Holds only the inflated row, and the title and grid are found through itemView on each bind.
     */
    class SettingListViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private var emptyView: View = rootView
    }

    override fun onBindViewHolder(
        holder: SettingListViewHolder,
        item: SettingItemBean
    ) {
        val settingName = holder.itemView.findViewById<TextView>(R.id.tv_setting_name)
        settingName.text = item.setting.displayName
        // A grayed setting is drawn at half opacity and its row view is disabled, and both values
        // are reset in the else branch because holders are reused.
        if (item.setting.isWhetherToGray) {
            holder.itemView.alpha = 0.5f
            holder.itemView.isEnabled = false
        } else {
            holder.itemView.alpha = 1.0f
            holder.itemView.isEnabled = true
        }
        val rvList = holder.itemView.findViewById<RecyclerView>(R.id.rv_setting_list)

        // A new adapter is created on each bind, so the chip listeners always capture the current
        // item rather than one left over from a recycled holder.
        val listAdapter = BaseRecyclerViewAdapter(item.paramsList,
            object : BaseRecyclerViewAdapter.ViewBinder<Params> {
                override fun getLayoutId(type: Int): Int {
                    return R.layout.device_right_setting_params_item
                }

                override fun onBindViewHolder(
                    model: Params?,
                    viewHolder: BaseViewHolder?,
                    type: Int,
                    position: Int
                ) {
                    val tvParamsValue =
                        viewHolder!!.getView(R.id.tv_device_right_setting_param_value) as TextView
                    // The value text is always hidden, so a chip shows only the parameter name.
                    tvParamsValue.visibility = View.GONE
                    val tvParamsName =
                        viewHolder.getView(R.id.tv_device_right_setting_param_name) as TextView
                    // The selection flag is recomputed and written into each parameter on every
                    // bind. For example, with parameters A, B, C and D and a current key of B,
                    // only B's flag becomes true and only B gets black text on the green shape.
                    model!!.isSelect = model.key == item.setting.params.key
                    tvParamsName.text = model.displayName
                    // A grayed parameter is dimmed and disabled on its own, independent of whether
                    // the whole setting is grayed.
                    if (model.isWhetherToGray) {
                        viewHolder.itemView.alpha = 0.5f
                        viewHolder.itemView.isEnabled = false
                    } else {
                        viewHolder.itemView.alpha = 1.0f
                        viewHolder.itemView.isEnabled = true
                    }
                    if (model.isSelect) {
                        tvParamsName.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.black_1
                            )
                        )
                        tvParamsName.background = ContextCompat.getDrawable(
                            context,
                            R.drawable.shape_rect_round_green_a5
                        )
                    } else {
                        tvParamsName.setTextColor(ContextCompat.getColor(context, R.color.white))
                        tvParamsName.background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.shape_rect_round_gray_33
                            )
                    }
                    viewHolder.itemView.setOnClickListener {
                        // Disabling the outer row does not stop clicks on the chips inside it, so
                        // the setting's gray flag is checked again here and the tap is ignored
                        // without a request.
                        if (item.setting.isWhetherToGray)
                            return@setOnClickListener
                        load.show()
                        // 哪个设备模式    哪个属性  哪个参数
                        protocol.setSetting(workMode, item.setting.key, model.key)
                            .compose(RxUtils.ioMainTransformer())
                            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
                            .subscribe(object : ApiObserver<Boolean>() {
                                override fun onErrorMsg(errorCode: Int, msg: String?) {
                                    load.dissmiss()
                                    ToastUtils.showToast(
                                        context,
                                        context.getString(R.string.operation_fail)
                                    )
                                }

                                @SuppressLint("NotifyDataSetChanged")
                                override fun onNext(a: Boolean) {
                                    load.dissmiss()
                                    if (a) {
                                        // Only a true reply stores the tapped parameter as the
                                        // setting's current one. notifyDataSetChanged then rebinds
                                        // every outer row, and the new chip becomes the selected
                                        // one.
                                        item.setting.params = model
                                        adapter.notifyDataSetChanged()
                                        ToastUtils.showToast(
                                            context,
                                            context.getString(R.string.operation_success)
                                        )
                                        // The event is posted only after a success, so other
                                        // listeners refresh only when the device accepted the
                                        // change.
                                        EventModel("refresh_device_setting", true).post()
                                    } else {
                                        // On a false reply the setting keeps its previous
                                        // parameter and the grid is not redrawn.
                                        ToastUtils.showToast(
                                            BaseApplication.appContext,
                                            context.getString(R.string.operation_fail)
                                        )
                                    }

                                }
                            })
                    }
                }
            })
        // Four columns per grid row, so six parameters lay out as one row of four chips and a
        // second row of two.
        rvList.layoutManager = GridLayoutManager(context, 4)
        rvList.adapter = listAdapter

    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): SettingListViewHolder {
        // Every row of this type inflates setting_list_item, which must contain tv_setting_name
        // and rv_setting_list for the lookups in onBindViewHolder.
        val view = inflater.inflate(R.layout.setting_list_item, parent, false)
        return SettingListViewHolder(view)
    }
}
