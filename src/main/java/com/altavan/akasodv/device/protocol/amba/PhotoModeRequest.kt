/*
 * Switches the camera's photo mode and then applies a setting through three requests, each flatMap
 * waiting for the previous reply. Message 1003 selects burst photo mode and clears the photo
 * countdown before sending msg with paramsKey; any other msg selects delay photo mode and clears
 * the burst count first.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.ObservableSource

class PhotoModeRequest(
    private val msg: Int, private val protocol: AmbaProtocol,
    private val paramsKey: String
) : (String) -> ObservableSource<out String> {

    override fun invoke(t: String): ObservableSource<out String> {
        return when (msg) {
            // Example: msg 1003 sends SET_CURRENT_PHOTO_MODE with the burst index, then
            // SET_PHOTO_COUNT_DOWN "0", then 1003 with paramsKey.
            1003 -> {
                protocol.cmdTools
                    .sendRequestMsg(
                        AmbaConstant.SET_CURRENT_PHOTO_MODE,
                        AmbaConstant.getDeviceModeIndex(WorkMode.BURST_PHOTO))
                    .flatMap(PhotoModeStepOne(protocol))
                    .flatMap(PhotoModeStepTwo(protocol, msg, paramsKey))
            }
            else -> {
                protocol.cmdTools
                    .sendRequestMsg(
                        AmbaConstant.SET_CURRENT_PHOTO_MODE,
                        AmbaConstant.getDeviceModeIndex(WorkMode.DELAY_PHOTO))
                    .flatMap(PhotoModeStepThree(protocol))
                    .flatMap(PhotoModeStepFour(protocol, msg, paramsKey))
            }
        }
    }
}
