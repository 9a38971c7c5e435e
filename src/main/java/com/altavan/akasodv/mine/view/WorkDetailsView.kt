/*
 * View callbacks for a work-details screen: loaded details, successful delete and collect actions,
 * and an IntegralTipsModel notice.
 */
package com.altavan.akasodv.mine.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.WorkDetailsModel

interface WorkDetailsView: BaseView {
    fun getWorkDetails(workDetailsModel: WorkDetailsModel)
    fun delSuccess()
    fun collectSuccess()
    fun integralTips(integralTipsModel: IntegralTipsModel)
}
