/*
 * Loads local media for a LocalPhotoVideoView, choosing images, videos or both by the type
 * argument, and passes the loaded map to the view through getAllMedia. Each branch runs a
 * MediaLoader observable through RxUtils.ioMainTransformer and binds the subscription to the given
 * lifecycleOwner. Before notifying the view, it stores the list found under the all-media key in
 * photoList or videoList.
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

@Deprecated("1")
class PhotoVideoPresent :BasePresenter<LocalPhotoVideoView>(){
    /**
     * Grouped maps from the last combined load; the type 0 success handler reads these fields
     * instead of its own argument, so the zip function must assign them before emitting.
     */
    private var photoMap:HashMap<String,List<MediaBean>>  = HashMap()
    private var  videoMap:HashMap<String,List<MediaBean>> = HashMap()
    private  var allMap:HashMap<String,List<MediaBean>> =HashMap()
    /**
     * Keeps its previous value when a result has no AKASO_ALL_IMAGE entry; otherwise it is
     * replaced by the list object taken from the map.
     */
    var photoList:ArrayList<MediaBean> = ArrayList()
    var videoList:ArrayList<MediaBean> = ArrayList()


    fun getMediaAll(lifecycleOwner:LifecycleOwner,context:Context,type:Int){
        // Type 0 loads both kinds, 1 loads only images, and any other value loads only videos.
        when(type){
            0->{
                val photoObservable  = MediaLoader.loadImages(context)
                val videoObservable= MediaLoader.loadVideos(context)
                // zip emits once both loaders have each emitted a map, and fails if either one
                // fails; the error handler then only logs, and no field changes.
                Observable.zip(photoObservable, videoObservable,
                    { photo: HashMap<String,List<MediaBean>>, video: HashMap<String,List<MediaBean>> ->
                        photoMap = photo
                        videoMap = video
                        // When a key is present in both maps, the video list wins, since plus
                        // copies photoMap and then writes videoMap's entries over it; for example
                        // photo {A:[p]} and video {A:[v]} give {A:[v]}.
                        allMap = (photoMap + videoMap) as HashMap<String,List<MediaBean>>
                        allMap
                    })
                    .compose(RxUtils.ioMainTransformer())
                    .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
                    .subscribe({

                        if (photoMap["AKASO_ALL_IMAGE"] != null){
                            photoList = photoMap["AKASO_ALL_IMAGE"] as ArrayList<MediaBean>
                        }
                        if (videoMap["AKASO_ALL_VIDEO"] != null){
                            videoList = videoMap["AKASO_ALL_VIDEO"] as ArrayList<MediaBean>
                        }

                        mvpView!!.getAllMedia(it)
                    },{
                        LogUtils.logError(it.message)
                    })
            }
            1->{
                MediaLoader.loadImages(context)
                    .compose(RxUtils.ioMainTransformer())
                    .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
                    .subscribe({
                        if (it["AKASO_ALL_IMAGE"] != null){
                            photoList = it["AKASO_ALL_IMAGE"] as ArrayList<MediaBean>
                        }

                        mvpView!!.getAllMedia(it)
                    },{
                        LogUtils.logError(it.message)
                    })
            }
            else->{
                MediaLoader.loadVideos(context)
                    .compose(RxUtils.ioMainTransformer())
                    .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
                    .subscribe({
                        if (it["AKASO_ALL_VIDEO"] != null){
                            videoList = it["AKASO_ALL_VIDEO"] as ArrayList<MediaBean>
                        }

                        mvpView!!.getAllMedia(it)
                    },{
                        LogUtils.logError(it.message)
                    })
            }
        }


    }
}
