/*
 * View contract that receives a loaded list of integral info records.
 */
package com.altavan.akasodv.home.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.IntegralInfoModel

interface PointDetailsView : BaseView {

    fun getIntegralInfoList(list: List<IntegralInfoModel>)
}
