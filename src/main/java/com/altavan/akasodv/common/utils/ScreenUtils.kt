/*
 * Converts dp to pixels by multiplying by display density and adding 0.5 before truncation, so
 * positive values round to the nearest pixel; for example, 10dp at density 1.5 gives 15.
 */
package com.altavan.akasodv.common.utils

import android.content.Context
import com.altavan.akasodv.common.base.BaseApplication

object ScreenUtils {
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.applicationContext.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    fun dip2px(dpValue: Float): Int {
        val scale =
            BaseApplication.mAppContext?.applicationContext?.resources?.displayMetrics?.density
        // The !! throws if the app context or its metrics are not yet available.
        return dpValue.times(scale!!).plus(0.5f).toInt()
    }
}
