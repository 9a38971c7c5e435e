/*
 * Renders a placeholder row in a multi-type RecyclerView list. Each bind resizes the inflated view
 * to the width and height carried by its SnapCenterEmpty item, so the empty slot can take up a
 * chosen amount of space.
 */
package com.altavan.akasodv.device.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.altavan.akasodv.common.widget.multitype.ItemViewBinder
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.SnapCenterEmpty

/**
 *  占位
 */
class EmptyViewBinder :
    ItemViewBinder<SnapCenterEmpty, EmptyViewBinder.EmptyViewHolder>() {

    override fun onBindViewHolder(holder: EmptyViewHolder, item: SnapCenterEmpty) {
        holder.render(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyViewHolder {
        val view = inflater.inflate(R.layout.item_empty_snap_center, parent, false)
        return EmptyViewHolder(view)
    }

    class EmptyViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var emptyView: View = rootView

        fun render(item: SnapCenterEmpty) {
            // The resize happens only when the parent has given the view RecyclerView layout
            // params. Inflating with the parent and attachToRoot false normally supplies them.
            if (emptyView.layoutParams is RecyclerView.LayoutParams) {
                val layoutParams = emptyView.layoutParams
                layoutParams.width = item.width
                layoutParams.height = item.height
                // The params object is assigned back so that the view requests a new layout and
                // the new size takes effect.
                emptyView.layoutParams = layoutParams
            }
        }
    }
}
