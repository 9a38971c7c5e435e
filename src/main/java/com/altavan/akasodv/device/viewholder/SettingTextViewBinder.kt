/*
 * Shows a read-only setting as its name and the display name of its current value, with no
 * listener and no device call.
 */
package com.altavan.akasodv.device.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.altavan.akasodv.common.widget.multitype.ItemViewBinder
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.SettingItemBean

class SettingTextViewBinder : ItemViewBinder<SettingItemBean, SettingTextViewBinder.SettingTextViewHolder>() {
    override fun onBindViewHolder(holder: SettingTextViewHolder, item: SettingItemBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_setting_name).text = item.setting.displayName
        // A null params or a null display name both give an empty string, which also clears text
        // left on a recycled row.
        if (item.setting.params != null && item.setting.params.displayName != null) {
            holder.itemView.findViewById<TextView>(R.id.tv_setting_text).text = item.setting.params.displayName
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_setting_text).text = ""
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SettingTextViewHolder {
        val view = inflater.inflate(R.layout.setting_text_item, parent, false)
        return SettingTextViewHolder(view)
    }

    /**
     * The holder keeps only the root view; both labels are found by id on every bind.
     */
    class SettingTextViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private var emptyView: View = rootView
    }
}
