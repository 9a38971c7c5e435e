/*
 * Success callbacks a login screen implements for its presenter to call.
 */
package com.altavan.akasodv.view

import com.altavan.akasodv.common.base.BaseView

/**
 * 登录像View
 */
interface LoginView : BaseView {

    fun getVCodeSuccess()

    fun loginSuccess()

}
