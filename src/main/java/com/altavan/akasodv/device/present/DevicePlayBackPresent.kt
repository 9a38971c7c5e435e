/*
 * Presenter for the device playback screen: it loads media lists of a given type from the device
 * protocol passed to setIDeviceProtocol, caches each result per type, and hands it to the view.
 * Every result is stored both in this presenter's mediaCacheMap and in the shared
 * IDeviceProtocol.mMediaMap, so other code reading that map sees the same list. setIDeviceProtocol
 * must be called before getDeviceMediaList or updateMediaInfo, because both dereference the
 * protocol with !!. getIcon chooses a type icon from substrings of the file name, and
 * getLocalFileNames fills fileNames.
 */
package com.altavan.akasodv.device.present

import androidx.lifecycle.LifecycleOwner

import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MediaLoader
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.hisi.HisiProtocol
import com.altavan.akasodv.device.protocol.icatchV77.AbstractIcatchV77Protocol
import com.altavan.akasodv.device.view.DevicePlayBackView

import app.error.ApiObserver

import io.reactivex.disposables.Disposable

class DevicePlayBackPresent : BasePresenter<DevicePlayBackView>() {

    /**
     * Tag passed to LogUtils when loading media fails.
     */
    val TAG = DevicePlayBackPresent::class.java.name
    /**
     * Stays null until setIDeviceProtocol runs; cacheIDeviceMap and getDeviceMediaList branch on
     * its concrete class.
     */
    private var mDeviceProtocol: IDeviceProtocol? = null
    /**
     * Keyed by media type; a new fetch of the same type replaces the earlier entry.
     */
    val mediaCacheMap = HashMap<Int, List<DeviceMediaModel>>()
    /**
     * Kept so that a later updateMediaInfo call can dispose of the previous request while it is
     * still running.
     */
    private var mUpdateMediaInfoDisp: Disposable? = null
    /**
     * Reading this before getLocalFileNames has run throws UninitializedPropertyAccessException.
     */
    lateinit var fileNames: ArrayList<String>


    fun cacheIDeviceMap(type: Int, mediaBeans: List<DeviceMediaModel>) {
        // For AbstractIcatchV77Protocol, mediaBeans is ignored. Types 1, 2 and 3 copy the protocol's
        // medias, photos and videos into a fresh list, and any other type caches nothing. Both
        // maps always get the same list instance.
        when (mDeviceProtocol) {
            is HisiProtocol -> {
                // For HisiProtocol, the list emitted by getMediaFiles is cached unchanged.
                mediaCacheMap[type] = mediaBeans
                // The cast succeeds only if the emitted list really is an ArrayList; any other
                // List type throws ClassCastException.
                IDeviceProtocol.mMediaMap[type] = mediaBeans as ArrayList<DeviceMediaModel>
            }
            is AbstractIcatchV77Protocol -> {
                val list = ArrayList<DeviceMediaModel>()
                if (type == 1) {
                    list.addAll((mDeviceProtocol as AbstractIcatchV77Protocol).medias)
                    mediaCacheMap[type] = list
                    IDeviceProtocol.mMediaMap[type] = list
                } else if (type == 2) {
                    list.addAll((mDeviceProtocol as AbstractIcatchV77Protocol).photos)
                    mediaCacheMap[type] = list
                    IDeviceProtocol.mMediaMap[type] = list
                } else if (type == 3) {
                    list.addAll((mDeviceProtocol as AbstractIcatchV77Protocol).videos)
                    mediaCacheMap[type] = list
                    IDeviceProtocol.mMediaMap[type] = list
                }
            }
            else -> {
                mediaCacheMap[type] = mediaBeans
                IDeviceProtocol.mMediaMap[type] = mediaBeans as ArrayList<DeviceMediaModel>
            }
        }
    }

    fun getDeviceMediaList(type: Int, lifecycleOwner: LifecycleOwner) {
        // Throws NullPointerException if setIDeviceProtocol has not been called.
        mDeviceProtocol!!.getMediaFiles(type)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(object : ApiObserver<List<DeviceMediaModel>>() {
                override fun onErrorMsg(errorCode: Int, msg: String) {
                    LogUtils.error(TAG, "获取媒体文件失败: $msg")
                    mvpView!!.onError(msg)
                }

                override fun onNext(mediaBeans: List<DeviceMediaModel>) {
                    // The cache is filled before the view callback, so mediaCacheMap and mMediaMap
                    // already hold this type when getMediaListSuccess runs.
                    cacheIDeviceMap(type, mediaBeans)
                    mvpView!!.getMediaListSuccess(mediaBeans)
                    // The refresh event is posted only after loading type 1, and only when the
                    // protocol is not an AbstractIcatchV77Protocol.
                    if (type == 1 && mDeviceProtocol !is AbstractIcatchV77Protocol) {
                        EventModel("refresh_photo_video_type", "").post()
                    }
                }
            })
    }

    fun getIcon(model: DeviceMediaModel): Int = when {
        // The checks are case-sensitive and the first match wins. For example,
        // "2021_MOTI_0001.MOV" contains "MOV" and then matches "MOTI", so it gets the motion icon.
        // "X_LOOP.JPG" has no "MOV", so it falls to the photo branch and gets the time-lapse photo
        // icon.
        model.fileName.contains("MOV") -> when {
            model.fileName.contains("NORM") -> R.drawable.icon_media_video_type
            model.fileName.contains("LOOP") -> R.drawable.icon_media_lasp_video_type
            model.fileName.contains("LAPS") -> R.drawable.icon_media_lasp_video_type
            model.fileName.contains("MOTI") -> R.drawable.icon_media_motion_type
            model.fileName.contains("ACVR") -> R.drawable.icon_media_hdr_type
            model.fileName.contains("SLOW_") -> R.drawable.icon_media_slow_type
            else -> R.drawable.icon_media_video_type
        }
        else -> when {
            // "SING" and "BURS" give the same icon as the default, so in this branch only "LOOP"
            // changes the result.
            model.fileName.contains("SING") -> R.drawable.icon_media_photo_type
            model.fileName.contains("BURS") -> R.drawable.icon_media_photo_type
            model.fileName.contains("LOOP") -> R.drawable.icon_media_lasp_photo_type
            else -> R.drawable.icon_media_photo_type
        }
    }

    fun getLocalFileNames(lifecycleOwner: LifecycleOwner) {
        MediaLoader.collectFileNames()
            .apply {
                // The list returned by MediaLoader.collectFileNames becomes fileNames, which
                // initializes the lateinit field.
                fileNames = this
            }
    }

    fun setIDeviceProtocol(deviceProtocol: IDeviceProtocol) {
        mDeviceProtocol = deviceProtocol
    }

    fun updateMediaInfo(mediaBeans: List<DeviceMediaModel>, lifecycleOwner: LifecycleOwner) {
        // Disposing of the earlier subscription means that only the newest request can reach
        // updateMediaInfoSuccess.
        if (mUpdateMediaInfoDisp != null && !mUpdateMediaInfoDisp!!.isDisposed) {
            mUpdateMediaInfoDisp!!.dispose()
        }
        // Errors are only printed, and the view gets no callback for them.
        mUpdateMediaInfoDisp = mDeviceProtocol!!.updateMediaInfo(mediaBeans)
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(lifecycleOwner))
            .subscribe(
                { media ->
                    mvpView!!.updateMediaInfoSuccess(media)
                }
            ) { e -> e?.printStackTrace() }
    }
}
