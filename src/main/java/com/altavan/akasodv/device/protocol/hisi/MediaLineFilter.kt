/*
 * Keeps listing lines that are not blank after trimming and do not contain SvrFuncResult.
 */
package com.altavan.akasodv.device.protocol.hisi

import android.text.TextUtils

/**
 * 判断列表文件的内容  去掉空行和包含SvrFuncResult的行
 */
internal object MediaLineFilter : (String) -> Boolean {
    override fun invoke(line: String): Boolean {
        return !TextUtils.isEmpty(line.trim()) && !line.contains("SvrFuncResult")
    }
}
