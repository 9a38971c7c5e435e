/*
 * View contract that receives the point task data bean once it has loaded.
 */
package com.altavan.akasodv.home.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.PointTaskModel

interface PointTaskView : BaseView {

    fun getTaskList(pointTaskModel: PointTaskModel.DataBean)
}
