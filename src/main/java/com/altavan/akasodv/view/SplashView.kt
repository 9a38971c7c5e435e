/*
 * Single callback through which a splash screen receives a UiModel.
 */
package com.altavan.akasodv.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.UiModel

/**
 * 开屏页面View
 */
interface SplashView : BaseView {

    fun getInitUi(ui: UiModel)

}
