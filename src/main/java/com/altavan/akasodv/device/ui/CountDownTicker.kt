/*
 * Converts an elapsed tick count into the time left in the current loopPeriod cycle and, in
 * time-lapse photo mode, beeps at each completed cycle. It then shows that value in the countdown
 * label, or hides the label when showText is false.
 */
package com.altavan.akasodv.device.ui

import android.view.View
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.model.WorkMode

// 倒计时显示与延时拍照的间隔提示音逻辑。
internal class CountDownTicker(
    private val loopPeriod: Int,
    private val activity: V77DevicePreviewActivity,
    private val showText: Boolean
) : (Long) -> Unit {
    override fun invoke(l: Long) {
        // With loopPeriod 10, l=3 gives 7, l=23 gives 10-3=7, and l=20 gives 10, so the label
        // restarts at loopPeriod at every cycle boundary.
        val time = if (l < loopPeriod) {
            (loopPeriod - l).toInt()
        } else {
            (loopPeriod - l % loopPeriod).toInt()
        }
        if (activity.mCurrentWorkMode == WorkMode.TIME_LAPSE_PHOTO) {
            if ((l % loopPeriod).toInt() == 0) {
                // The l > 0 check skips the beep at the very first tick, so it sounds only on
                // positive multiples of loopPeriod.
                if (l > 0) {
                    activity.startIntervalBeep()
                }
            }
        }
        LogUtils.d("倒计时 ====  $time")
        if (showText) {
            activity.binding.tvDeviceWorkCountDown.visibility = View.VISIBLE
            activity.binding.tvDeviceWorkCountDown.text = time.toString()
        } else {
            activity.binding.tvDeviceWorkCountDown.visibility = View.GONE
        }
    }
}
