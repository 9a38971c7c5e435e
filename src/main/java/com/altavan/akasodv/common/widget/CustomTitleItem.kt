/*
 * Row with a title and a trailing image. Only the image receives the listener passed to
 * setGoClick, so taps elsewhere on the row do nothing unless the caller sets a listener on the row
 * itself.
 */
package com.altavan.akasodv.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.altavan.akasodv.common.R

class CustomTitleItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    //创建项目
    private lateinit var title: TextView
    private lateinit var back: ImageView

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_title_go, this)
        title = view.findViewById(R.id.tv_title_item_go)
        back = view.findViewById(R.id.img_title_item_go)
    }

    //设置按钮点击事件
    fun setGoClick(click: OnClickListener){
        // Each call replaces the previous listener; only the most recent one fires.
        back.setOnClickListener(click)
    }

    //设置标题
    fun setItemTitle(text: String){
        title.text = text
    }

}
