/*
 * View contract for the learn screen, which receives tutorial and device lists, one supporting
 * tutorial and integral tips from its presenter.
 */
package com.altavan.akasodv.home.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.TutorialsModel

interface LearnView : BaseView {

    fun getTutorialListSuccess(tutorialsModel: List<TutorialsModel>)

    fun getDeviceListSuccess(list: List<TutorialsModel>)

    fun integralTips(integralTipsModel: IntegralTipsModel)

    fun getSupportTutorialListSuccess(data: TutorialsModel)
}
