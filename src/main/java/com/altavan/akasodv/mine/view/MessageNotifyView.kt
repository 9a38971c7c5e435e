/*
 * View callback that receives the fetched list of message notification models.
 */
package com.altavan.akasodv.mine.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.MessageModel

interface MessageNotifyView: BaseView {
    fun getMessageNotifyList(list: List<MessageModel>)
}
