/*
 * Callbacks a presenter invokes after logout or verification-code requests succeed.
 */
package com.altavan.akasodv.mine.view

import com.altavan.akasodv.common.base.BaseView

interface LogoutView: BaseView {
    fun logoutSuccess()
    fun getVCodeSuccess()
}
