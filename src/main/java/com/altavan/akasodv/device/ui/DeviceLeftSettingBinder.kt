/*
 * Binds one left-hand setting category row: icon, selection state, label and grayed-out state. A
 * click makes that row the only selected entry in the list, redraws the activity's left adapter,
 * and asks the presenter to reload the right-hand parameter list for the clicked setting, using
 * the current work mode and currentType.
 */
package com.altavan.akasodv.device.ui

import android.annotation.SuppressLint
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.device.model.Setting
import android.widget.ImageView
import android.widget.TextView

// 左侧设置分类项的绑定逻辑。
internal class DeviceLeftSettingBinder(
    private val list: List<Setting>,
    private val activity: V77DevicePreviewActivity,
    private val currentType: Int
) : BaseRecyclerViewAdapter.ViewBinder<Setting> {
    override fun getLayoutId(type: Int): Int = R.layout.iamge_view_content_item

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(
        model: Setting?,
        viewHolder: BaseViewHolder?,
        type: Int,
        position: Int
    ) {
        val imageView = viewHolder!!.getView(R.id.iv_iamge_content_item) as ImageView
        val contentName = viewHolder.getView(R.id.tv_image_content_item) as TextView
        imageView.setImageResource(model!!.iconRes)
        imageView.isSelected = model.isSelect
        // The label prefers the chosen parameter's displayName, so a row shows its current value
        // once one is set; otherwise it falls back to the setting's own name.
        if (model.params != null && model.params.displayName != null) {
            contentName.text = model.params.displayName
        } else {
            contentName.text = model.displayName
        }

        // Both branches set alpha and isEnabled because rows are recycled, so a row reused after a
        // grayed item must be restored explicitly. Disabled rows do not react to clicks.
        if (model.isWhetherToGray){
            viewHolder.itemView.alpha = 0.5F
            viewHolder.itemView.isEnabled =false
        }else{
            viewHolder.itemView.alpha = 1F
            viewHolder.itemView.isEnabled =true
        }

        viewHolder.itemView.setOnClickListener {
            // Clearing every entry in the list before marking the clicked model keeps exactly one
            // selected item, provided this list is the one the adapter shows.
            list.forEach { it.isSelect = false }
            model.isSelect = true
            // A full refresh is used because both the previously selected row and the new one
            // change.
            activity.mDeviceLeftSettingAdapter!!.notifyDataSetChanged()
            // 重新显示参数
            activity.presenter!!.getSettingParamsList(
                activity.mCurrentWorkMode,
                model, activity, currentType
            )
        }
    }
}
