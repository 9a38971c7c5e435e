/*
 * View callbacks for a loaded user profile and for a successful profile update, which delivers an
 * IntegralTipsModel.
 */
package com.altavan.akasodv.mine.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.UserModel

interface PersonInfoView: BaseView {
    fun getUserInfo(userModel: UserModel)
    fun setUserInfoSuccess(integralTipsModel: IntegralTipsModel)
}
