package com.altavan.akasodv.common.utils

/**
 * Whether the camera's album screen is open: set while DevicePlayBackActivity is resumed, cleared
 * when it finishes.
 */
object PlaybackState {
    var enabled: Boolean = false
}
