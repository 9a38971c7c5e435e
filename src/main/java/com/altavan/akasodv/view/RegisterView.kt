/*
 * Callbacks for a registration screen; a successful registration also delivers an
 * IntegralTipsModel with the notice.
 */
package com.altavan.akasodv.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.IntegralTipsModel

/**
 * 注册页面View
 */
interface RegisterView : BaseView {

    fun getVCodeSuccess()

    fun registerSuccess(integralTips: IntegralTipsModel)

}
