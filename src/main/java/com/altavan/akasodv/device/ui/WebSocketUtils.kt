package com.altavan.akasodv.device.ui

/**
 * Timing of the V77 preview's repeated zoom while a zoom button is held.
 */
object WebSocketUtils {
    const val INTERVAL_IN_MILISECONDS = 300
}
