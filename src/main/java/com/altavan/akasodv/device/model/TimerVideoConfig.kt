/*
 * Work mode settings with an added fixed duration, keeping the base defaults.
 */
package com.altavan.akasodv.device.model

class TimerVideoConfig(val duration: Int) : WorkModeConfig()
