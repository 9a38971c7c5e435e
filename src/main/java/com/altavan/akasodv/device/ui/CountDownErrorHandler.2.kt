package com.altavan.akasodv.device.ui

// 倒计时的错误处理。
internal object CountDownErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Only prints the stack trace; the error is not rethrown.
        error.printStackTrace()
    }
}
