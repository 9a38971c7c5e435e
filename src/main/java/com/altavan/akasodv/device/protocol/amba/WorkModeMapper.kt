/*
 * Builds a WorkModeConfig with first argument 0, passing true unless the setting's display name is
 * exactly "16X".
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkModeConfig

object WorkModeMapper : (Setting) -> WorkModeConfig {

    override fun invoke(t: Setting): WorkModeConfig {
        return WorkModeConfig(0, t.params.displayName != "16X")
    }
}
