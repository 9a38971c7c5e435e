/*
 * Builds an enabled IntervalConfig whose image count is the setting's valid value, with a fixed
 * middle argument.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.device.model.IntervalConfig
import com.altavan.akasodv.device.model.Setting
import com.altavan.akasodv.device.model.WorkModeConfig

object IntervalConfigMapper : (Setting) -> WorkModeConfig {

    override fun invoke(t: Setting): WorkModeConfig {
        // The cast throws if validValue is not an Int.
        val imagesNum = t.params.validValue as Int
        return IntervalConfig(true, 1073741823, imagesNum)
    }
}
