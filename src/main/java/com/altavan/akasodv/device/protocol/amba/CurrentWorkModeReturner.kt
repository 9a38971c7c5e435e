/*
 * Returns WorkMode.NORMAL_VIDEO for both true and false, leaving the flag unused.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode

internal object CurrentWorkModeReturner : (Boolean) -> WorkMode {
    override fun invoke(it: Boolean): WorkMode {
        return WorkMode.NORMAL_VIDEO
    }
}
