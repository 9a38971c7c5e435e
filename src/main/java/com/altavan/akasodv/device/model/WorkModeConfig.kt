/*
 * Base work mode settings: start delay defaults to 1 and preview is on.
 */
package com.altavan.akasodv.device.model

open class WorkModeConfig(var initDelayTime: Int = 1, var showPreview: Boolean = true)
