/*
 * Callbacks that pass local media, as lists of MediaBean keyed by string, to a screen either for a
 * photo load or for all media.
 */
package com.altavan.akasodv.photo.view

import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.MediaBean

interface LocalPhotoVideoView : BaseView {
    fun loadPhotoMedia(mediaMap: HashMap<String, List<MediaBean>>)
    fun getAllMedia(mediaMap: HashMap<String, List<MediaBean>>)
}
