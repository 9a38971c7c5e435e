package com.altavan.akasodv.device.ui

import android.view.View
import android.widget.TextView
import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.Params

class RightSettingViewBinder(
    private val params: List<Params>,
) : BaseRecyclerViewAdapter.ViewBinder<Params> {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_scale_update

    override fun onBindViewHolder(
        model: Params,
        viewHolder: BaseViewHolder,
        viewType: Int,
        position: Int,
    ) {
        val name = viewHolder.getView<TextView>(R.id.name)
        val line3 = viewHolder.getView<View>(R.id.line3)
        name.text = model.displayName
        if (model.isSelect) {
            name.setTextColor(BaseApplication.mAppContext.getColor(R.color.green_a5))
            line3.setBackgroundColor(BaseApplication.mAppContext.getColor(R.color.green_a5))
            // Both branches set the height because layoutParams is changed in place and a reused
            // holder keeps its last value.
            line3.layoutParams.height = ScreenUtils.dip2px(30.0f)
        } else {
            name.setTextColor(BaseApplication.mAppContext.getColor(R.color.white))
            line3.setBackgroundColor(BaseApplication.mAppContext.getColor(R.color.white))
            line3.layoutParams.height = ScreenUtils.dip2px(23.0f)
        }
        when (position) {
            params.size - 1 -> {
                viewHolder.getView<View>(R.id.line4).visibility = View.INVISIBLE
                viewHolder.getView<View>(R.id.line5).visibility = View.INVISIBLE
                viewHolder.getView<View>(R.id.line1).visibility = View.VISIBLE
                viewHolder.getView<View>(R.id.line2).visibility = View.VISIBLE
            }
            0 -> {
                viewHolder.getView<View>(R.id.line1).visibility = View.INVISIBLE
                viewHolder.getView<View>(R.id.line2).visibility = View.INVISIBLE
                viewHolder.getView<View>(R.id.line4).visibility = View.VISIBLE
                viewHolder.getView<View>(R.id.line5).visibility = View.VISIBLE
            }
            else -> {
                viewHolder.getView<View>(R.id.line1).visibility = View.VISIBLE
                viewHolder.getView<View>(R.id.line2).visibility = View.VISIBLE
                viewHolder.getView<View>(R.id.line4).visibility = View.VISIBLE
                viewHolder.getView<View>(R.id.line5).visibility = View.VISIBLE
            }
        }
    }
}
