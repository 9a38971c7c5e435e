/*
 * Picks the start command for the constructor's WorkMode, ignoring the input: START_VIDEO for
 * video modes, START_PHOTO otherwise, except time-lapse photo.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.ObservableSource

class StartWorkModeRequest(private val workMode: WorkMode, private val protocol: AmbaProtocol)
    : (String) -> ObservableSource<out String> {

    override fun invoke(it: String): ObservableSource<out String> {
        return when {
            workMode.isVideo() -> AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.START_VIDEO)
            workMode === WorkMode.TIME_LAPSE_PHOTO -> {
                // Time-lapse starts here as a side effect of invoking; the returned stream is only
                // a GET_BATTERY request.
                protocol.startTimeLapsePhoto()
                AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.GET_BATTERY)
            }
            else -> {
                AmbaCmdSocketClient.sendRequestMsg(AmbaConstant.START_PHOTO)
            }
        }
    }
}
