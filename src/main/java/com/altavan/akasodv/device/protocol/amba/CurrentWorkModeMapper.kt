/*
 * Maps either Boolean value to WorkMode.NORMAL_VIDEO, so the result never varies with the input.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode

internal object CurrentWorkModeMapper : (Boolean) -> WorkMode {
    override fun invoke(it: Boolean): WorkMode {
        return WorkMode.NORMAL_VIDEO
    }
}
