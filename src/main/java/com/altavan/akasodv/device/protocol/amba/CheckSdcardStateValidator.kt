/*
 * Checks an SD card status reply and returns normally only for the pass status.
 */
package com.altavan.akasodv.device.protocol.amba

import app.error.ApiException
import org.json.JSONObject

internal object CheckSdcardStateValidator : (String) -> Unit {
    override fun invoke(it: String) {
        // No card throws ApiException 2011 and too little space throws 2012. Any other value,
        // including a missing param, throws 2010, and each error carries the raw param as its
        // message.
        when (JSONObject(it).optString("param")) {
            "CARD_STATUS_CHECK_PASS" -> {
            }
            "CARD_STATUS_NO_CARD" -> throw ApiException(
                2011,
                JSONObject(it).optString("param")
            )
            "CARD_STATUS_NOT_ENOUGH_SPACE" -> throw ApiException(
                2012,
                JSONObject(it).optString("param")
            )
            else -> throw ApiException(
                2010,
                JSONObject(it).optString("param")
            )
        }
    }
}
