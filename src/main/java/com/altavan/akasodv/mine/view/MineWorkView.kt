/*
 * View callback that receives a loaded work-collection model for display.
 */
package com.altavan.akasodv.mine.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.WorkCollectModel

interface MineWorkView: BaseView {
    fun getWorkCollectList(workCollectModel: WorkCollectModel)
}
