/*
 * Loop video work mode settings carrying only a loop time value.
 */
package com.altavan.akasodv.device.model

class LoopVideoConfig(val loopTime: Int): WorkModeConfig() {
}
