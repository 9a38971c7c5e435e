/*
 * View contract for the home screen, through which a presenter delivers loaded tutorials, banner
 * files and moments data, plus the result of a collect action.
 */
package com.altavan.akasodv.home.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.BannerModel
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.MomentsNetModel
import com.altavan.akasodv.common.model.TutorialsModel

interface HomeView : BaseView {

    fun getTutorialListSuccess(tutorialsModel: List<TutorialsModel>)

    fun getBanner(bannerModel: List<BannerModel.FileParams>)

    fun getMoments(model: MomentsNetModel.DataBean)

    fun collectSuccess(integralTipsModel: IntegralTipsModel)
}
