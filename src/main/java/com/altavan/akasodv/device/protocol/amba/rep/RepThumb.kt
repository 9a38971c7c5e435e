/*
 * Adds thumb_file, size and md5sum to the three RepAmbaMsg fields.
 */
package com.altavan.akasodv.device.protocol.amba.rep

class RepThumb(
    msg_id: Int,
    rval: Int,
    param: String,
    val thumb_file: String,
    val size: Long,
    val md5sum: String
) : RepAmbaMsg(msg_id, rval, param)
