/*
 * View callback that receives a loaded user profile model for display.
 */
package com.altavan.akasodv.mine.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.UserModel

interface MineView: BaseView {
    fun getUserInfo(userModel: UserModel)
}
