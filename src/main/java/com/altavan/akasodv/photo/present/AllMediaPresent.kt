/*
 * Loads local media through MediaLoader and passes it to a LocalPhotoVideoView. getMediaAll merges
 * one image page with all videos into a single keyed map. getPhoto delivers an image page alone.
 * Both store their subscriptions in disposes so onDestroy can cancel those still running.
 */
package com.altavan.akasodv.photo.present

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.model.MediaBean
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MediaLoader
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.photo.view.LocalPhotoVideoView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class AllMediaPresent : BasePresenter<LocalPhotoVideoView>() {
    private var photoMap: HashMap<String, List<MediaBean>> = HashMap()
    private var videoMap: HashMap<String, List<MediaBean>> = HashMap()
    private var allMap: HashMap<String, List<MediaBean>> = HashMap()

    private val disposes = arrayListOf<Disposable>()

    fun getMediaAll(lifecycleOwner: LifecycleOwner, context: Context, page: Int) {

        // zip pairs the two emissions in order, so the view hears nothing until both loaders emit;
        // page limits only the images.
        val source = Observable.zip<HashMap<String, List<MediaBean>>,
                HashMap<String, List<MediaBean>>,
                HashMap<String, List<MediaBean>>>(
            MediaLoader.loadImagePage(context, page),
            MediaLoader.loadVideos(context),
            {
                    photo, video ->
                photoMap = photo
                videoMap = video
                // plus copies photoMap into a new LinkedHashMap and adds videoMap, so a key
                // present in both keeps its video list.
                allMap = (photoMap + videoMap) as HashMap<String, List<MediaBean>>
                allMap
            }
        )
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
        source.subscribe({
            mvpView!!.getAllMedia(it)
        }, { error ->
            LogUtils.error(error.message)
        }).let {
            disposes.add(it)
        }
    }

    fun getPhoto(lifecycleOwner: LifecycleOwner, context: Context, page: Int) {
        MediaLoader.loadImagePage(context, page)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe({
                // Pages without the AKASO_ALL_IMAGE key are dropped and never reach the view.
                if (it["AKASO_ALL_IMAGE"] != null) {
                    mvpView!!.loadPhotoMedia(it)
                }
            }, { error ->
                LogUtils.error(error.message)
            })
            .let {
                disposes.add(it)
            }
    }

    fun onDestroy() {
        // disposes is never cleared, so repeat calls just skip entries already disposed.
        for (disposable in disposes) {
            if (disposable != null && !disposable.isDisposed) {
                disposable.dispose()
            }
        }
    }
}
