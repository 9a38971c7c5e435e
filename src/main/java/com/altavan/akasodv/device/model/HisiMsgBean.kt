package com.altavan.akasodv.device.model

/**
 * Hisi 相机事件通道上的一条消息 {"eventid":..,"payload":..}
 */
data class HisiMsgBean(val eventid: String? = null, val payload: String? = null)
