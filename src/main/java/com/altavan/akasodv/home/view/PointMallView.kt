/*
 * View contract that receives mall goods, plus the integral balance and first expire date as
 * strings.
 */
package com.altavan.akasodv.home.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.MallGoodModel

interface PointMallView : BaseView {

    fun getIntegralGood(list: List<MallGoodModel>)

    fun getIntegral(integral: String, firstExpireDate: String)
}
