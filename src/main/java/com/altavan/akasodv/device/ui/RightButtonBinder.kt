/*
 * Binds one item of the right-hand parameter scale. It shows the parameter name, and the selected
 * item gets green text and a taller marker line than the white, shorter unselected ones. The
 * connector lines on either side are hidden at the ends of the params list, so the scale has no
 * dangling line before the first item or after the last one.
 */
package com.altavan.akasodv.device.ui

import android.view.View
import android.widget.TextView
import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.Params

// 右侧二级设置参数项的绑定逻辑。
internal class RightButtonBinder(
    private val params: List<Params>
) : BaseRecyclerViewAdapter.ViewBinder<Params> {
    override fun getLayoutId(type: Int): Int = R.layout.item_scale_update

    override fun onBindViewHolder(
        model: Params?,
        viewHolder: BaseViewHolder?,
        type: Int,
        position: Int
    ) {
        val name = viewHolder!!.getView(R.id.name) as TextView
        val line3 = viewHolder.getView<View>(R.id.line3)
        name.text = model!!.displayName
        // Every style property is set in both branches because views are recycled; skipping one
        // would leave the previous item's color or height behind.
        if (model.isSelect) {
            name.setTextColor(BaseApplication.mAppContext.getColor(R.color.green_a5))
            line3.setBackgroundColor(BaseApplication.mAppContext.getColor(R.color.green_a5))
            // The selected marker is 30dp tall and the others 23dp, converted to pixels. The
            // layoutParams height is changed in place, with no requestLayout call here.
            line3.layoutParams.height = ScreenUtils.dip2px(30f)
        } else {
            name.setTextColor(BaseApplication.mAppContext.getColor(R.color.white))
            line3.setBackgroundColor(BaseApplication.mAppContext.getColor(R.color.white))
            line3.layoutParams.height = ScreenUtils.dip2px(23f)
        }
        // The last item is checked first, so in a one-item list, where position 0 is also size-1,
        // line1 and line2 stay visible and only line4 and line5 are hidden.
        if (position == params.size - 1) {
            viewHolder.getView<View>(R.id.line4).visibility = View.INVISIBLE
            viewHolder.getView<View>(R.id.line5).visibility = View.INVISIBLE
            viewHolder.getView<View>(R.id.line1).visibility = View.VISIBLE
            viewHolder.getView<View>(R.id.line2).visibility = View.VISIBLE
        } else if (position == 0) {
            viewHolder.getView<View>(R.id.line1).visibility = View.INVISIBLE
            viewHolder.getView<View>(R.id.line2).visibility = View.INVISIBLE
            viewHolder.getView<View>(R.id.line4).visibility = View.VISIBLE
            viewHolder.getView<View>(R.id.line5).visibility = View.VISIBLE
        } else {
            viewHolder.getView<View>(R.id.line1).visibility = View.VISIBLE
            viewHolder.getView<View>(R.id.line2).visibility = View.VISIBLE
            viewHolder.getView<View>(R.id.line4).visibility = View.VISIBLE
            viewHolder.getView<View>(R.id.line5).visibility = View.VISIBLE
        }
    }
}
