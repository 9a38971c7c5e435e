/*
 * Callbacks through which a home screen receives integral data: a list of IntegralExpiredModel
 * entries and an IntegralTipsModel.
 */
package com.altavan.akasodv.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.IntegralExpiredModel
import com.altavan.akasodv.common.model.IntegralTipsModel

/**
 * 首页View
 */
interface MainView : BaseView {

    fun integralMsgNotify(integralExpiredModel: List<IntegralExpiredModel>)

    fun integralTips(integralTipsModel: IntegralTipsModel)

}
