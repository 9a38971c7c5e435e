/*
 * A single callback that gives a screen its local video media as lists of MediaBean keyed by
 * string.
 */
package com.altavan.akasodv.photo.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.MediaBean

interface LocalVideoView : BaseView {
    fun getVideoMedia(mediaMap: HashMap<String, List<MediaBean>>)
}
