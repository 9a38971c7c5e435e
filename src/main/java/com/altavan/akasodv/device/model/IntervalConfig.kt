/*
 * Interval work mode settings holding a text flag, a duration and a period.
 */
package com.altavan.akasodv.device.model

class IntervalConfig(
    val showText: Boolean,
    val duration: Int,
    val period: Int
): WorkModeConfig() {
}
