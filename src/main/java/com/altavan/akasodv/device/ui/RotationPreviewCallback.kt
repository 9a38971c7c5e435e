/*
 * Passes each rotation degree it receives on to the live player's preview rotation.
 */
package com.altavan.akasodv.device.ui

internal class RotationPreviewCallback(
    private val activity: DevicePreviewActivity,
) : (Int) -> Unit {
    override fun invoke(degree: Int) {
        activity.binding.svLivePlayer.setRotationPreview(degree)
    }
}
