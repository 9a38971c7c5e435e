/*
 * Holds msg_id, rval and param; RepThumb extends it with thumbnail fields.
 */
package com.altavan.akasodv.device.protocol.amba.rep

open class RepAmbaMsg(
    val msg_id: Int,
    val rval: Int,
    val param: String,
)
