/*
 * A single callback that gives a screen its local photo media as lists of MediaBean keyed by
 * string.
 */
package com.altavan.akasodv.photo.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.MediaBean

interface LocalPhotoView : BaseView {
    fun getPhotoMedia(mediaMap: HashMap<String, List<MediaBean>>)
}
