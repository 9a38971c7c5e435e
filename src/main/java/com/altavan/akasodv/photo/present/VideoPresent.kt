/*
 * Loads local videos on a lifecycle-bound subscription and keeps the list under the
 * AKASO_ALL_VIDEO key in videoList. It calls nothing on its LocalVideoView, so the loaded list is
 * reachable only by reading videoList once the load has finished.
 */
package com.altavan.akasodv.photo.present

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.model.MediaBean
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MediaLoader
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.photo.view.LocalVideoView

class VideoPresent : BasePresenter<LocalVideoView>() {

    private var photoMap: HashMap<String, List<MediaBean>> = HashMap()
    private var videoMap: HashMap<String, List<MediaBean>> = HashMap()
    private var allMap: HashMap<String, List<MediaBean>> = HashMap()
    var photoList: ArrayList<MediaBean> = ArrayList()
    var videoList: ArrayList<MediaBean> = ArrayList()


    fun getVideoAll(lifecycleOwner: LifecycleOwner, context: Context) {
        MediaLoader.loadVideos(context)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe({
                // If the key is absent, videoList keeps its earlier value, which starts as an
                // empty list; errors are only logged.
                if (it["AKASO_ALL_VIDEO"] != null) {
                    videoList = it["AKASO_ALL_VIDEO"] as ArrayList<MediaBean>
                }
            }, {
                LogUtils.logError(it.message)
            })


    }
}
