/*
 * Maps a rotation index to degrees for the live preview: 0→0, 1→90, 2→180, 3→270, with null or any
 * other value falling back to 0.
 */
package com.altavan.akasodv.device.ui

// Preview rotation callback.
internal class PreviewRotationListener(
    private val activity: V77DevicePreviewActivity
) : (Int?) -> Unit {
    override fun invoke(mRotation: Int?) {
        val angle = when (mRotation) {
            0 -> 0
            1 -> 90
            2 -> 180
            3 -> 270
            else -> 0
        }
        activity.binding.sljzLiveVideo.setRotationPreview(angle)
    }
}
