/*
 * Binds the date header rows of a media list and their "select all for this date" check icon. A
 * click flips the header's isCheck flag. It then marks or unmarks every media entry under headers
 * with the same headText, keeps the shared selList in step, and posts an is_select_media event.
 * Finally it refreshes the whole adapter so headers and media cells redraw together.
 */
package com.altavan.akasodv.device.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.widget.multitype.ItemViewBinder
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.DeviceMediasData

/**
 * selList is passed in from outside and changed here in place, so the owner sees every add and
 * remove.
 */
class MediaDateTitleViewBinder(val selList: ArrayList<DeviceMediaModel>) :
    ItemViewBinder<DeviceMediasData, MediaDateTitleViewBinder.MediaDateTitleView>() {

    override fun onBindViewHolder(holder: MediaDateTitleView, item: DeviceMediasData) {
        holder.view.findViewById<TextView>(R.id.tv_date_title).text = item.headText

        val checkAllDateMedia = holder.view.findViewById<ImageView>(R.id.check_all_date_media)
        // The icon's visibility follows isShowCheck, while its image follows isCheck. The two are
        // set independently.
        if (item.isShowCheck) {

            checkAllDateMedia.visibility = View.VISIBLE
        } else {
            checkAllDateMedia.visibility = View.GONE
        }

        //是否勾选
        if (item.isCheck) {
            checkAllDateMedia.setImageResource(R.drawable.icon_media_check_sel)
        } else {
            checkAllDateMedia.setImageResource(R.drawable.icon_media_check_gray_nor)
        }
        // The listener is set again on each bind, so it always acts on the item bound most
        // recently.
        checkAllDateMedia.setOnClickListener {

            when (item.isCheck) {
                false -> {
                    //更新选中状态

                    item.isCheck = true
                    /**
                     * 更新实体 item
                     */
                    adapter.items.forEach {
                        // Every adapter item must be a DeviceMediasData, or this cast throws
                        // ClassCastException.
                        val data = it as DeviceMediasData
                        // Headers match by text, so two headers with equal headText are selected
                        // and cleared together.
                        if (data.headText == item.headText) {
                            if (data.mediaDatas != null) {
                                data.mediaDatas?.forEach { md ->
                                    val thisMedia = md
                                    thisMedia.isSelected = true
                                    // The contains check stops the same media from being added
                                    // twice, going by DeviceMediaModel equality.
                                    if (selList.contains(thisMedia).not()) {
                                        selList.add(thisMedia)
                                    }
                                }
                            }
                        }
                    }
                }
                true -> {
                    /**
                     * 更新实体 item
                     */
                    //更新选中状态
                    item.isCheck = false
                    adapter.items.forEach {
                        val data = it as DeviceMediasData
                        if (data.headText == item.headText) {
                            if (data.mediaDatas != null) {
                                data.mediaDatas?.forEach { md ->
                                    val thisMedia = md
                                    thisMedia.isSelected = false
                                    // This removes only media that are already in the list.
                                    // Entries selected under other dates stay.
                                    if (selList.contains(thisMedia)) {
                                        selList.remove(thisMedia)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The event reports 1 when anything is selected under any date, not only this one. It
            // reports 0 when nothing is left.
            if (selList.isNotEmpty()) {
                EventModel("is_select_media", 1).post()

            } else {
                EventModel("is_select_media", 0).post()
            }

            // A full refresh redraws the media cells with their new isSelected state along with
            // this header's icon.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MediaDateTitleView {
        val view = inflater.inflate(R.layout.item_media_date_title, parent, false)
        return MediaDateTitleView(view)
    }

    class MediaDateTitleView(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var view: View = rootView
    }


}
