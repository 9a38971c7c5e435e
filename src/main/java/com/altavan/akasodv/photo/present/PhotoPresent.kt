/*
 * Loads local images, videos or both through MediaLoader and keeps the results in the public
 * photoList and videoList for callers to read. getMediaAll picks the loaders from type, and each
 * branch pulls the list stored under AKASO_ALL_IMAGE or AKASO_ALL_VIDEO out of the emitted map.
 * Nothing is pushed to the LocalPhotoView here, so readers see empty lists until a load has
 * finished.
 */
package com.altavan.akasodv.photo.present

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.model.MediaBean
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MediaLoader
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.photo.view.LocalPhotoView
import io.reactivex.Observable

class PhotoPresent : BasePresenter<LocalPhotoView>() {
    private var photoMap: HashMap<String, List<MediaBean>> = HashMap()
    private var videoMap: HashMap<String, List<MediaBean>> = HashMap()
    private var allMap: HashMap<String, List<MediaBean>> = HashMap()

    /**
     * Each load replaces this reference rather than filling the list, so a caller holding the old
     * list does not see new items. A missing key leaves the previous list in place.
     */
    var photoList = arrayListOf<MediaBean>()
    var videoList = arrayListOf<MediaBean>()

    // type 0 loads images and videos, 1 only images, anything else only videos
    fun getMediaAll(lifecycleOwner: LifecycleOwner, context: Context, type: Int) {
        when (type) {
            0 -> {
                // zip emits once both loaders have emitted, so in this branch the two lists are
                // only updated together.
                val source = Observable.zip<HashMap<String, List<MediaBean>>,
                        HashMap<String, List<MediaBean>>,
                        HashMap<String, List<MediaBean>>>(
                    MediaLoader.loadImages(context),
                    MediaLoader.loadVideos(context),
                    { photo, video ->
                        photoMap = photo
                        videoMap = video
                        allMap = (photoMap + videoMap) as HashMap<String, List<MediaBean>>
                        allMap
                    }
                )
                    .compose(RxUtils.ioMainTransformer())
                    .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
                source.subscribe({

                    // The emitted allMap is ignored because the combiner has already set photoMap
                    // and videoMap before this callback runs, so they are read instead. The cast
                    // needs the loader to have stored an ArrayList.
                    if (photoMap["AKASO_ALL_IMAGE"] != null) {
                        photoList = photoMap["AKASO_ALL_IMAGE"] as ArrayList<MediaBean>
                    }
                    if (videoMap["AKASO_ALL_VIDEO"] != null) {
                        videoList = videoMap["AKASO_ALL_VIDEO"] as ArrayList<MediaBean>
                    }
                }, { error ->
                    LogUtils.error(error.message)
                })
            }
            1 -> {
                MediaLoader.loadImages(context)
                    .compose(RxUtils.ioMainTransformer())
                    .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
                    .subscribe({
                        if (it["AKASO_ALL_IMAGE"] != null) {
                            photoList = it["AKASO_ALL_IMAGE"] as ArrayList<MediaBean>
                        }
                    }, { error ->
                        LogUtils.error(error.message)
                    })
            }
            else -> {
                MediaLoader.loadVideos(context)
                    .compose(RxUtils.ioMainTransformer())
                    .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
                    .subscribe({
                        if (it["AKASO_ALL_VIDEO"] != null) {
                            videoList = it["AKASO_ALL_VIDEO"] as ArrayList<MediaBean>
                        }
                    }, { error ->
                        LogUtils.error(error.message)
                    })
            }
        }
    }
}
