/*
 * Callbacks that report whether publishing succeeded or failed, and that pass an IntegralTipsModel
 * to the screen for display.
 */
package com.altavan.akasodv.photo.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.IntegralTipsModel

interface PublicationView : BaseView {
    fun publicationSuccess()
    fun publicationError()
    fun integralTips(integralTipsModel: IntegralTipsModel)
}
