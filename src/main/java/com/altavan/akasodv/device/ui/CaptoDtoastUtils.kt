/*
 * Builds a horizontal row of an icon and a text, centred vertically, and shows it as a long toast
 * in the middle of the screen.
 */
package com.altavan.akasodv.device.ui

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

/**
 * A long toast with an icon beside its text, in the middle of the screen.
 */
object CaptoDtoastUtils {

    fun showLong(context: Context, text: String, iconRes: Int) {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Added first, so the icon sits left of the text.
            addView(ImageView(context).apply { setImageResource(iconRes) })
            addView(TextView(context).apply { this.text = text })
        }
        Toast(context).apply {
            duration = Toast.LENGTH_LONG
            setGravity(Gravity.CENTER, 0, 0)
            view = content
        }.show()
    }
}
