/*
 * Same fixed mapping: whatever the Boolean, the result is WorkMode.NORMAL_VIDEO.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.WorkMode

internal object CurrentWorkModeMapperAlt : (Boolean) -> WorkMode {
    override fun invoke(it: Boolean): WorkMode {
        return WorkMode.NORMAL_VIDEO
    }
}
