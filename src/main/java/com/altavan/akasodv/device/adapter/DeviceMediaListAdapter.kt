/*
 * List adapter that registers two binders for DeviceMediasData and picks one per item: items with
 * isShowHead true use the date-header binder, all others use the media-cell binder.
 */
package com.altavan.akasodv.device.adapter

import android.content.Context

import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.widget.multitype.MultiTypeAdapter
import com.altavan.akasodv.device.model.DeviceMediasData
import com.altavan.akasodv.device.viewholder.MediaDateTitleViewBinder
import com.altavan.akasodv.device.viewholder.MediaListViewBinder

import java.util.ArrayList

@Deprecated("滑动会卡顿")
class DeviceMediaListAdapter(
    context: Context,
    deviceModel: String,
    mediaType: Int,
    selList: ArrayList<DeviceMediaModel>
) : MultiTypeAdapter() {

    init {
        register(DeviceMediasData::class.java)
            .to(MediaDateTitleViewBinder(selList), MediaListViewBinder(context,deviceModel,mediaType, selList))
            .withClassLinker { i, data ->
                if (data.isShowHead){
                    MediaDateTitleViewBinder::class.java
                }else{
                    MediaListViewBinder::class.java
                }
            }
    }

}
