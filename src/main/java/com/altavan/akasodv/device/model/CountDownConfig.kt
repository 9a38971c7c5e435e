/*
 * Countdown work mode settings; the delay and burst flags default to false.
 */
package com.altavan.akasodv.device.model

class CountDownConfig(
    val showText: Boolean,
    val duration: Int,
    val isDelayMode: Boolean=false,
    val isBurst: Boolean=false
): WorkModeConfig() {
}
