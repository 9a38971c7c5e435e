/*
 * Turns each countdown tick into the number of ticks left in the current loop period and shows it
 * on the activity's countdown label, or hides the label when showText is false. In time-lapse
 * photo mode it also starts the interval beep whenever a period ends.
 */
package com.altavan.akasodv.device.ui

import android.view.View
import com.altavan.akasodv.device.model.WorkMode

internal class CountDownTickHandler(
    private val loopPeriod: Int,
    private val activity: DevicePreviewActivity,
    private val showText: Boolean,
) : (Long) -> Unit {
    override fun invoke(tick: Long) {
        // Ticks left until the end of the current loop period
        val remaining = when {
            // For loopPeriod 5, tick 7 gives 5 - 2 = 3, and tick 10 gives 5, so the label restarts
            // at the full period on each boundary.
            tick < loopPeriod -> loopPeriod - tick
            else -> loopPeriod - tick % loopPeriod
        }.toInt()
        // The beep fires only on whole multiples of loopPeriod, and tick 0 is excluded.
        if (activity.mCurrentWorkMode == WorkMode.TIME_LAPSE_PHOTO &&
            (tick % loopPeriod).toInt() == 0 &&
            tick > 0
        ) {
            activity.startIntervalBeep()
        }
        if (showText) {
            with(activity.binding.tvDeviceWorkCountDown) {
                visibility = View.VISIBLE
                text = remaining.toString()
            }
        } else {
            activity.binding.tvDeviceWorkCountDown.visibility = View.GONE
        }
    }
}
