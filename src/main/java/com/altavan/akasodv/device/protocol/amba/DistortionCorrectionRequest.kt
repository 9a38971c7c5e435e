/*
 * Chain step that sends the distortion-correction value paramsKey to the camera, ignoring the
 * previous response string.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.ObservableSource

class DistortionCorrectionRequest(
    private val workMode: WorkMode, private val protocol: AmbaProtocol,
    private val paramsKey: String
) : (String) -> ObservableSource<out String> {

    override fun invoke(t: String): ObservableSource<out String> {
        // Video work modes use the video command and every other mode the photo command; both pass
        // the protocol's mapping of the work mode.
        return if (workMode.isVideo()) {
            protocol.cmdTools.sendRequestMsg(
                AmbaConstant.SET_VIDEO_DISTORTION_CORRECTION,
                paramsKey, workMode = protocol.getWorkMode(workMode))
        } else {
            protocol.cmdTools.sendRequestMsg(
                AmbaConstant.SET_PHOTO_DISTORTION_CORRECTION,
                paramsKey, workMode = protocol.getWorkMode(workMode))
        }
    }
}
