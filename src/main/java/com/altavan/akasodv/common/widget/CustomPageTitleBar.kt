/*
 * Compound title bar that inflates its layout into itself, shows a title set by the caller, and
 * finishes the hosting screen when the back image is tapped.
 */
package com.altavan.akasodv.common.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.altavan.akasodv.common.R

class CustomPageTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    //创建页面Title
    private lateinit var titleTv: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.page_title_bar, this)
        val back = view.findViewById<ImageView>(R.id.img_title_back)
        titleTv = view.findViewById(R.id.tv_title)
        // The cast assumes the view was inflated with an Activity context; with any other context,
        // such as the application context, a tap throws ClassCastException.
        back.setOnClickListener {
            (context as Activity).finish()
        }
    }

    //设置标题
    fun setTitle(title: String){
        // Needs no ordering care, because titleTv is always assigned in init before any caller can
        // reach this.
        titleTv.text = title
    }

}
