/*
 * Shows device media as a grid of thumbnail tiles grouped under date header rows, and keeps a
 * caller-owned selection list in step with taps. Each DeviceMediaData row becomes a header or a
 * tile according to its isShowHead flag. Rows that share a headText form one group, whose bounds
 * are found by scanning data from both ends. Tile taps either toggle selection when isShowCheck is
 * set, or open the details screen or post a download event, while header taps select or clear the
 * whole group. Every selection change updates selData and each model's isSelected together,
 * refreshes the touched rows, and posts is_select_media with 1 if anything is selected, else 0.
 */
package com.altavan.akasodv.device.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.altavan.akasodv.common.databinding.ItemMediaDateTitleBinding
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.DeviceMediaItemV77Binding
import com.altavan.akasodv.device.model.DeviceMediaData
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.ui.DeviceMediaDetailsActivity
import com.altavan.akasodv.common.utils.TimeUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.load.MultiTransformation
import java.util.Locale

/**
 * data is given to the base adapter and is also indexed directly for group scans, so both work on
 * the same rows; selData is the caller's list and is added to and removed from here; mediaType is
 * the key used to fetch the full media list for the details screen.
 */
class DeviceMediaListMultiItemAdapter(
    val data: ArrayList<DeviceMediaData>,
    val ctx: Context,
    val deviceModel: String,
    val mediaType: Int,
    val selData: ArrayList<DeviceMediaModel>
) : BaseMultiItemAdapter<DeviceMediaData>(data) {

    /**
     * Codes returned by onItemViewType; rows with HEAD_TYPE also span the full grid width.
     */
    companion object {
        private const val ITEM_TYPE = 0
        private const val HEAD_TYPE = 1
    }

    init {
        // Three tiles share the screen width minus a 40 dp margin. For example, with a 1080 px
        // screen where dip2px gives 120 for 40 and 9 for 3, the width is 960 / 3 - 9 = 311 and the
        // height, with 18 for 6, is 302.
        val width = (ctx.resources.displayMetrics.widthPixels - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(3f)
        val height = (ctx.resources.displayMetrics.widthPixels - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(6f)

        addItemType(ITEM_TYPE, object : OnMultiItemAdapterListener<DeviceMediaData, ItemVH> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ItemVH {
                return ItemVH(parent)
            }

            override fun onBind(holder: ItemVH, position: Int, item: DeviceMediaData?) {
                item?.let {
                    // The same params object is assigned back through the setter so the view lays
                    // out again at the new size; changing its fields alone would not request that.
                    holder.itemView.layoutParams = holder.itemView.layoutParams.apply {
                        this.width = width
                        this.height = height
                    }
                    it.deviceMediaModel?.let { mediaModel ->
                        if (mediaModel.isVideo) {
                            holder.binding.play.visibility = View.VISIBLE
                            holder.binding.tvMediaDuration.text = TimeUtils.formatDuration(mediaModel.duration)
                            holder.binding.tvMediaDuration.visibility = View.VISIBLE
                        } else {
                            holder.binding.play.visibility = View.GONE
                            holder.binding.tvMediaDuration.visibility = View.GONE
                        }
                        if (it.isShowCheck) {
                            holder.binding.checkMedia.visibility = View.VISIBLE
                        } else {
                            holder.binding.checkMedia.visibility = View.GONE
                        }
                        if (mediaModel.isSelected) {
                            holder.binding.checkMedia.setImageResource(R.drawable.icon_media_check_sel)
                        } else {
                            holder.binding.checkMedia.setImageResource(R.drawable.icon_media_check_white_nor)
                        }
                        if (mediaModel.isDownload) {
                            holder.binding.mediaDownloaded.visibility = View.GONE
                        } else {
                            holder.binding.mediaDownloaded.visibility = View.VISIBLE
                        }
                        // Listeners are set again on every bind because holders are reused, and
                        // each closure captures the row bound now. A tap that
                        // MiscUtils2.isRapidClick(500) reports as rapid is ignored. In check mode
                        // this icon toggles selection like the tile does.
                        holder.binding.mediaDownloaded.setOnClickListener { v ->
                            if (MiscUtils2.isRapidClick(500)) {
                                return@setOnClickListener
                            }
                            if (it.isShowCheck) {
                                checkMedia(it)
                            } else {
                                EventModel("click_device_file_download", it.deviceMediaModel).post()
                            }
                        }
                        // The type badge comes from the file name, not from isVideo.
                        holder.binding.mediaType.setImageResource(getIcon(mediaModel))
                        holder.binding.checkMedia.setOnClickListener { v ->
                            checkMedia(it)
                        }
                        // The cache signature is built from the thumbnail URL's hash, so a
                        // different URL never reuses a cached bitmap. The image is cropped to the
                        // view first and then given a 20 px corner radius; a failed load or a 60 s
                        // timeout shows the same drawable as the placeholder.
                        Glide.with(context).load(mediaModel.thumbUrl).signature(ObjectKey(mediaModel.thumbUrl.hashCode()))
                            .placeholder(R.drawable.icon_load_fail).timeout(60000)
                            .error(R.drawable.icon_load_fail)
                            .transform(MultiTransformation(CenterCrop(), RoundedCorners(20)))
                            .into(holder.binding.deviceMedia)

                        holder.binding.deviceMedia.setOnClickListener { v: View? ->
                            if (it.isShowCheck) {
                                checkMedia(it)
                            } else {
                                // The details screen gets the model's position in the list stored
                                // under mediaType in IDeviceProtocol.mMediaMap, not its adapter
                                // position, because data also holds header rows. indexOf gives -1
                                // if the model is not in that list.
                                val listData: ArrayList<DeviceMediaModel> =
                                    IDeviceProtocol.mMediaMap[mediaType] as ArrayList<DeviceMediaModel>
                                DeviceMediaDetailsActivity.toDeviceMediaDetailsActivity(
                                    context,
                                    deviceModel,
                                    listData.indexOf(mediaModel),
                                    mediaType
                                )
                            }
                        }
                    }

                }
            }
        }).addItemType(HEAD_TYPE, object : OnMultiItemAdapterListener<DeviceMediaData, HeaderVH> {
            // In a grid layout this makes each date header take a whole row instead of one tile
            // slot.
            override fun isFullSpanItem(itemType: Int): Boolean {
                return itemType == HEAD_TYPE
            }

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): HeaderVH {
                return HeaderVH(parent)
            }

            override fun onBind(holder: HeaderVH, position: Int, item: DeviceMediaData?) {
                item?.let {
                    holder.binding.tvDateTitle.text = it.headText
                    if (it.isCheck) {
                        holder.binding.checkAllDateMedia.setImageResource(R.drawable.icon_media_check_sel)
                    } else {
                        holder.binding.checkAllDateMedia.setImageResource(R.drawable.icon_media_check_gray_nor)
                    }
                    if (it.isShowCheck) {
                        holder.binding.checkAllDateMedia.visibility = View.VISIBLE
                    } else {
                        holder.binding.checkAllDateMedia.visibility = View.GONE
                    }
                    holder.binding.checkAllDateMedia.setOnClickListener { v ->
                        var startPosition = -1
                        for (index in data.indices) {
                            if (data[index].headText.equals(it.headText)) {
                                startPosition = index
                                break
                            }
                        }

                        var endPosition = -1
                        // The iterator starts past the end. After previous() returns a row,
                        // nextIndex() is that row's own index, so endPosition is the last row of
                        // the group. With rows 4 to 7 sharing the text, the scan stops at 7.
                        val listIterator = data.listIterator(data.size)
                        while (listIterator.hasPrevious()) {
                            if (listIterator.previous().headText.equals(it.headText)) {
                                endPosition = listIterator.nextIndex()
                                break
                            }
                        }
                        // Inside the let blocks, it is the media model; after them, it is the
                        // header row again, so isCheck is set on the header.
                        if (it.isCheck) {//取消选择
                            for (index in startPosition..endPosition) {
                                val model = data[index].deviceMediaModel
                                model?.let {
                                    if (selData.contains(it)) {
                                        selData.remove(it)
                                        it.isSelected = false
                                    }
                                }
                            }
                            it.isCheck = false
                        } else {//全选
                            for (index in startPosition..endPosition) {
                                val model = data[index].deviceMediaModel
                                model?.let {
                                    if (!selData.contains(it)) {
                                        selData.add(it)
                                        it.isSelected = true
                                    }
                                }
                            }
                            it.isCheck = true
                        }
                        // The range covers the header and its tiles; for rows 4 to 7 that is 4
                        // rows starting at 4.
                        notifyItemRangeChanged(startPosition, endPosition - startPosition + 1)
                        // Listeners use this to learn whether any media is selected, not how many.
                        if (selData.isNotEmpty()) {
                            EventModel("is_select_media", 1).post()
                        } else {
                            EventModel("is_select_media", 0).post()
                        }
                    }
                }
            }
        }).onItemViewType { position, list ->
            if (list[position].isShowHead) {
                HEAD_TYPE
            } else {
                ITEM_TYPE
            }
        }
    }

    /**
     * Toggles one tile, then checks whether its whole group is now selected so that the header's
     * select-all mark matches. It uses the same first and last scans as the header handler.
     */
    private fun checkMedia(item: DeviceMediaData) {
        var positionHead = -1
        for (index in data.indices) {
            if (data[index].headText.equals(item.headText)) {
                positionHead = index
                break
            }
        }

        var endPosition = -1
        val listIterator = data.listIterator(data.size)
        while (listIterator.hasPrevious()) {
            if (listIterator.previous().headText.equals(item.headText)) {
                endPosition = listIterator.nextIndex()
                break
            }
        }
        // Membership in selData and isSelected are changed together, and the contains checks stop
        // duplicates or double removals.
        val model = item.deviceMediaModel
        model?.let {
            if (it.isSelected) {//取消
                if (selData.contains(it)) {
                    selData.remove(it)
                    it.isSelected = false
                }
            } else {//选中
                if (!selData.contains(it)) {
                    selData.add(it)
                    it.isSelected = true
                }
            }
        }
        // indexOf finds the row by equals, so it refreshes the first row equal to item.
        notifyItemChanged(data.indexOf(item))

        // Counting starts at -1, so after the loop selectCount is one less than the number of
        // selected models in the group. With a header at 4 and tiles 5 to 7 all selected,
        // selectCount is 2, which equals 7 - 4 - 1, so the header is marked.
        var selectCount = -1
        for (index in positionHead..endPosition) {
            val model = data[index].deviceMediaModel
            model?.run {
                if (isSelected) {
                    selectCount++
                }
            }
        }
        // The header is refreshed in both branches so that its icon drops the mark as soon as one
        // tile is cleared.
        if (endPosition - positionHead - 1 == selectCount) {
            data[positionHead].isCheck = true
            notifyItemChanged(positionHead)
        } else {
            data[positionHead].isCheck = false
            notifyItemChanged(positionHead)
        }

        if (selData.isNotEmpty()) {
            EventModel("is_select_media", 1).post()
        } else {
            EventModel("is_select_media", 0).post()
        }
    }

    /**
     * The name is upper-cased and checked for substrings in order, and the first match wins. For
     * example, LOOP_0001.MP4 is a video without NORM or SURP, so LOOP selects the lapse video
     * icon.
     */
    private fun getIcon(it: DeviceMediaModel): Int {
        val type = it.fileName.uppercase(Locale.ROOT)
        if (type.contains("MOV") || type.contains("MP4")) { //视频
            if (type.contains("NORM") || type.contains("SURP")) {//普通视频
                return R.drawable.icon_media_video_type
            } else if (type.contains("LOOP")) {//循环录像
                return R.drawable.icon_media_lasp_video_type
            } else if (type.contains("LAPS")) {//延时录像
                return R.drawable.icon_media_lasp_video_type
            } else if (type.contains("MOTI")) {//动态
                return R.drawable.icon_media_motion_type
            } else if (type.contains("ACVR")) {//HDR视频
                return R.drawable.icon_media_hdr_type
            } else if (type.contains("SLOW_")) { //慢动作
                return R.drawable.icon_media_slow_type
            } else {
                return R.drawable.icon_media_video_type
            }
        } else {//照片
            // Any name without MOV or MP4 is treated as a photo, and only LOOP gives a different
            // photo icon here.
            if (type.contains("SING")) {//普通照片
                return R.drawable.icon_media_photo_type
            } else if (type.contains("BURS")) {//连拍照片
                return R.drawable.icon_media_photo_type
            } else if (type.contains("LOOP")) {//循环录像
                return R.drawable.icon_media_lasp_photo_type
            } else {
                return R.drawable.icon_media_photo_type
            }
        }
    }

    /**
     * The binding is inflated by default with attachToRoot false, so RecyclerView attaches the row
     * itself.
     */
    class ItemVH(
        parent: ViewGroup, val binding: DeviceMediaItemV77Binding = DeviceMediaItemV77Binding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    class HeaderVH(
        parent: ViewGroup,
        val binding: ItemMediaDateTitleBinding = ItemMediaDateTitleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)
}
