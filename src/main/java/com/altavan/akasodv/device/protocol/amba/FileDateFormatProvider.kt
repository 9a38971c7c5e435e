/*
 * Builds a new SimpleDateFormat on every call, since instances are not thread-safe, using an
 * English locale.
 */
package com.altavan.akasodv.device.protocol.amba

import java.text.SimpleDateFormat
import java.util.Locale

internal object FileDateFormatProvider : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    }
}
