/*
 * Binds one Params entry in a scale-style list, showing its displayName and styling the row by
 * selection and by position. Selected rows get green text and the select_line view, and other rows
 * get white text and the plain line. Names whose settingId is in spList are indented, and the row
 * at adapter size minus two hides its five line views. Each branch writes every view it affects,
 * because holders are recycled.
 */
package com.altavan.akasodv.device.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.altavan.akasodv.common.R as CommonR
import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.widget.multitype.ItemViewBinder
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.Params

class ScaleViewBinder : ItemViewBinder<Params, ScaleViewBinder.ScaleViewHolder>() {

    /**
     * settingIds listed here get the indented name margin; the match is exact string equality.
     */
    private val spList = mutableListOf("auto_acuity","acuity")

    override fun onBindViewHolder(holder: ScaleViewHolder, item: Params) {
        val name = holder.itemView.findViewById<TextView>(CommonR.id.name)
        name.text = item.displayName
        val settingId = item.settingId

        if (settingId != null){
            val layoutParams = name.layoutParams as RelativeLayout.LayoutParams
            if (spList.contains(settingId)){
                // The margin is set in pixels, not dp. It is reset to 0 for other ids because
                // holders are recycled. A null settingId also gets a margin of 0.
                layoutParams.marginStart = 20
                name.layoutParams = layoutParams
            }else{
                layoutParams.marginStart = 0
                name.layoutParams = layoutParams
            }
        } else {
            val layoutParams = name.layoutParams as RelativeLayout.LayoutParams
            layoutParams.marginStart = 0
            name.layoutParams = layoutParams
        }

        // Both branches set the text colour and the visibility of both lines, so a recycled row
        // never keeps the previous item's selection look.
        if (getPosition(holder) != 0 || getPosition(holder) != adapter.items.size) {
            if (item.isSelect) {
                name.setTextColor(BaseApplication.mAppContext.getColor(R.color.green_9c))
                holder.itemView.findViewById<View>(CommonR.id.select_line).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(CommonR.id.line).visibility = View.GONE
            } else {
                name.setTextColor(BaseApplication.mAppContext.getColor(R.color.white))
                holder.itemView.findViewById<View>(CommonR.id.select_line).visibility = View.GONE
                holder.itemView.findViewById<View>(CommonR.id.line).visibility = View.VISIBLE
            }
        }
        // Only the second-to-last position hides line1 to line5, and every other position shows
        // them again; e.g. with 7 items, position 5 hides them.
        if (getPosition(holder) == adapter.items.size - 2) {
            holder.itemView.findViewById<View>(CommonR.id.line1).visibility = View.GONE
            holder.itemView.findViewById<View>(CommonR.id.line2).visibility = View.GONE
            holder.itemView.findViewById<View>(CommonR.id.line3).visibility = View.GONE
            holder.itemView.findViewById<View>(CommonR.id.line4).visibility = View.GONE
            holder.itemView.findViewById<View>(CommonR.id.line5).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(CommonR.id.line1).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(CommonR.id.line2).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(CommonR.id.line3).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(CommonR.id.line4).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(CommonR.id.line5).visibility = View.VISIBLE
        }
    }

    /**
     * Inflated with attachToRoot false, so the list itself adds the view to the parent.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ScaleViewHolder {
        val view = inflater.inflate(R.layout.item_scale_snap_center, parent, false)
        return ScaleViewHolder(view)
    }


    class ScaleViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
