/*
 * Callbacks a forgotten-password screen implements so its presenter can report each step's
 * success.
 */
package com.altavan.akasodv.view

import com.altavan.akasodv.common.base.BaseView

/**
 * 忘记密码View
 */
interface ForgetPwdView : BaseView {

    fun getVCodeSuccess()

    fun vCodeSuccess()

    fun findPwdSuccess()

}
