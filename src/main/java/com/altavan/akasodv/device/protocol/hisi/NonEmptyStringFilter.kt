/*
 * Passes only non-empty path strings, so whitespace-only strings still pass.
 */
package com.altavan.akasodv.device.protocol.hisi

import android.text.TextUtils

internal object NonEmptyStringFilter : (String) -> Boolean {
    override fun invoke(path: String): Boolean {
        return !TextUtils.isEmpty(path)
    }
}
