/*
 * A single callback that gives the screen a fetched TopicModel.
 */
package com.altavan.akasodv.photo.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.TopicModel

interface TopicView : BaseView {
    fun getTopicList(topicModel: TopicModel)
}
