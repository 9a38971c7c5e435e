/*
 * Callback that hands an upload dialog's integer result back to its caller.
 */
package com.altavan.akasodv.common.base

interface UploadDialogListener {
    fun update(result: Int)
}
