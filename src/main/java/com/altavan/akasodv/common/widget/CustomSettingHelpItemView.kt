/*
 * Settings or help row with a title, a middle content text, a right-hand text and a right image.
 * The content and right texts become visible only when their setters run; until then they keep the
 * visibility set in the layout. The click listener goes on the right image alone, not the whole
 * row.
 */
package com.altavan.akasodv.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.altavan.akasodv.common.R

class CustomSettingHelpItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    //创建项目
    private lateinit var title: TextView
    private lateinit var content: TextView
    /**
     * Readable from outside so callers can restyle it or read it, but only this class can reassign
     * it.
     */
    lateinit var rightText: TextView
        private set
    private lateinit var right: ImageView

    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.setting_help_item, this)
        title = view.findViewById(R.id.tv_setting_help_title)
        content = view.findViewById(R.id.tv_setting_help_content)
        rightText = view.findViewById(R.id.tv_setting_help_right)
        right = view.findViewById(R.id.iv_setting_help_right)
    }

    //设置按钮点击事件
    fun setGoClick(click: OnClickListener){
        right.setOnClickListener(click)
    }

    //设置中间文本
    fun setItemContent(text: String){
        content.text = text
        // Visibility is forced on even for an empty string, so a row that sets empty content still
        // shows the view.
        content.visibility = View.VISIBLE
    }

    //设置右侧文本
    fun setItemRightText(text: String){
        rightText.text = text
        rightText.visibility = View.VISIBLE
    }

    //设置标题
    fun setItemTitle(text: String){
        title.text = text
    }

}
