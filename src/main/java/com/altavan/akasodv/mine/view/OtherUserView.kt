/*
 * View callbacks that receive a user profile and a work-collection model, each delivered
 * separately.
 */
package com.altavan.akasodv.mine.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.UserModel
import com.altavan.akasodv.common.model.WorkCollectModel

interface OtherUserView : BaseView {
    fun getUserInfo(userModel: UserModel)

    fun getWorkCollectList(workCollectModel: WorkCollectModel)

}
