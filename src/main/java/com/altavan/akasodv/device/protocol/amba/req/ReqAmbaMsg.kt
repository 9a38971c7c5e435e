/*
 * Carries token and msg_id; param, type and mode default to null.
 */
package com.altavan.akasodv.device.protocol.amba.req

open class ReqAmbaMsg(
    val token: Int,
    val msg_id: Int,
    val param: String? = null,
    val type: String? = null,
    val mode: String? = null
)
