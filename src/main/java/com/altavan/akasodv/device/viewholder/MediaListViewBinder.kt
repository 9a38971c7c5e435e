/*
 * Binds one group of device media, a DeviceMediasData, as a row that holds its own three-column
 * grid of thumbnails. onBindViewHolder finds the nested RecyclerView, and initRv gives it a new
 * adapter whose cell binding sets the cell size, the video and download badges, a type icon from
 * getIcon, and the selection check. Taps go through check, which flips the model's isSelected,
 * keeps the shared selList in step, updates the all-checked flag on matching head rows in the
 * outer adapter, posts an is_select_media event and refreshes both lists. Outside selection mode,
 * tapping a thumbnail opens the detail screen instead.
 */
package com.altavan.akasodv.device.viewholder

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.altavan.akasodv.common.utils.TimeUtils

import com.bumptech.glide.Glide
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.common.widget.multitype.ItemViewBinder
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.model.DeviceMediasData
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.ui.DeviceMediaDetailsActivity

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.util.ArrayList
import java.util.Locale

import com.bumptech.glide.signature.ObjectKey

import com.bumptech.glide.load.MultiTransformation

/**
 * selList comes from the caller and is changed in place by check, so any other holder of the same
 * list sees the current selection; mediaType picks the list in IDeviceProtocol.mMediaMap that is
 * used to find a tapped item's index.
 */
class MediaListViewBinder(
    val context: Context,
    val deviceModel: String,
    val mediaType: Int,
    val selList: ArrayList<DeviceMediaModel>,
) :
    ItemViewBinder<DeviceMediasData, MediaListViewBinder.MediaListViewHolder>() {
    // 屏幕宽度（像素）
    val resources: Resources = context.resources
    /**
     * The screen width is read once, when the binder is built, so the cell sizes below keep that
     * value for the binder's whole life.
     */
    val dm = resources.displayMetrics
    val windowWidth = dm.widthPixels

    // 图片显示宽高
    val width = ((windowWidth - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(3f))
    /**
     * Height subtracts dip2px(6f) where width subtracts dip2px(3f), so cells are slightly shorter
     * than wide; e.g. with a 1080 px screen, dip2px(40f)=120 and dip2px(6f)=18: (1080 - 120) / 3 -
     * 18 = 302, with the integer division done before the subtraction.
     */
    val height = ((windowWidth - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(6f))

    /**
     * Only keeps the inflated root; the nested list is looked up from it on every bind.
     */
    class MediaListViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var view = rootView
    }

    /**
     * Called on every outer bind, so each call replaces the inner adapter, layout manager and view
     * pool rather than reusing the previous ones.
     */
    private fun initRv(
        context: Context,
        list: List<DeviceMediaModel>,
        deviceModel: String,
        mediaType: Int,
        rv: RecyclerView,
        item: DeviceMediasData
    ) {
        val adapter = BaseRecyclerViewAdapter(
            list,
            object : BaseRecyclerViewAdapter.ViewBinder<DeviceMediaModel> {
                override fun getLayoutId(type: Int): Int {
                    return R.layout.device_media_item_v77
                }

                override fun onBindViewHolder(
                    model: DeviceMediaModel?,
                    viewHolder: BaseViewHolder?,
                    type: Int,
                    position: Int
                ) {
                    // The casts to nullable types let a missing view become null; the views later
                    // dereferenced with !! are assumed present in the item layout.
                    val mediaDuration =
                        viewHolder?.getView(R.id.tv_media_duration) as TextView?
                    val mediaViv = viewHolder?.getView(R.id.iv_device_media) as ImageView?
                    val rlDeviceMedia = viewHolder?.getView(R.id.rl_device_media) as RelativeLayout?
                    val checkMedia = viewHolder?.getView(R.id.check_media) as ImageView?
                    val playIcon = viewHolder?.getView(R.id.iv_play) as ImageView?
                    val mediaTypeView = viewHolder?.getView(R.id.iv_media_type) as ImageView?
                    val mediaDownloaded = viewHolder?.getView(R.id.iv_media_downloaded) as ImageView?
                    rlDeviceMedia!!.apply {
                        // Every cell gets the same computed box on each bind, so the three columns
                        // match the precomputed width and height.
                        layoutParams = layoutParams.also {
                            it.width = this@MediaListViewBinder.width
                            it.height = this@MediaListViewBinder.height
                        }
                    }
                    // Videos show the play icon and the formatted duration; for photos both are
                    // hidden again, because cells are reused.
                    if (model!!.isVideo) {
                        playIcon!!.visibility = View.VISIBLE
                        mediaDuration?.apply {
                            text = TimeUtils.formatDuration(model.duration)
                            visibility = View.VISIBLE
                        }
                    } else {
                        playIcon!!.visibility = View.GONE
                        mediaDuration?.apply {
                            visibility = View.GONE
                        }
                    }
                    // The check mark is shown only in selection mode, but its icon is set from
                    // isSelected in either mode.
                    if (item.isShowCheck) {
                        checkMedia?.visibility = View.VISIBLE
                    } else {
                        checkMedia?.visibility = View.GONE
                    }
                    if (model.isSelected) {
                        checkMedia?.setImageResource(R.drawable.icon_media_check_sel)
                    } else {
                        checkMedia?.setImageResource(R.drawable.icon_media_check_white_nor)
                    }
                    if (model.isDownload){
                        mediaDownloaded!!.visibility = View.VISIBLE
                    }else{
                        mediaDownloaded!!.visibility = View.GONE
                    }
                    mediaTypeView?.setImageResource(getIcon(model))

                    // position is captured at bind time and passed on to check, which uses it to
                    // refresh this cell.
                    checkMedia?.setOnClickListener {
                        check(model, item, rv, position)
                    }
                    // The signature key is part of Glide's cache key, so a new thumbStringKey
                    // makes Glide load again even when thumbUrl is unchanged. The timeout is in
                    // milliseconds, and CenterCrop runs before RoundedCorners(20).
                    Glide.with(context)
                        .load(model.thumbUrl)
                        .signature(ObjectKey(model.thumbStringKey))
                        .placeholder(R.drawable.icon_load_fail)
                        .timeout(60000)
                        .error(R.drawable.icon_load_fail)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(20)))
                        .into(mediaViv!!)
                    // The same tap either toggles selection or opens details, depending on
                    // item.isShowCheck at the time of the click, not at bind time.
                    mediaViv.setOnClickListener {
                        if (item.isShowCheck) {
                            check(model, item, rv, position)
                        } else {
                            // The index is looked up in the full list stored for mediaType, not in
                            // this group's list; if the model is absent there, indexOf gives -1.
                            val mediaList =
                                IDeviceProtocol.mMediaMap[mediaType] as ArrayList<DeviceMediaModel>?
                            DeviceMediaDetailsActivity.toDeviceMediaDetailsActivity(
                                context,
                                deviceModel,
                                mediaList!!.indexOf(model),
                                mediaType
                            )
                        }

                    }

                }

            })

        // With scrolling turned off in both directions, the inner grid never scrolls by itself and
        // only lays out its cells inside the outer row.
        val lm: LinearLayoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollHorizontally() = false

            override fun canScrollVertically() =
                false
        }.apply {
            this.initialPrefetchItemCount = 10
        }
        rv.layoutManager = lm
        rv.adapter = adapter
        // The cache size and a fresh pool for each call keep this grid's views apart from the
        // other groups' grids.
        rv.setHasFixedSize(true)
        // 设置view的可缓存数量
        rv.setItemViewCacheSize(200)
        // 设置ViewHolder的缓存池
        rv.setRecycledViewPool(RecyclerView.RecycledViewPool())
        (rv.itemAnimator as SimpleItemAnimator).apply {
            // 关闭item变更动画
            supportsChangeAnimations = false
        }
        (rv.itemAnimator as SimpleItemAnimator).changeDuration = 0
    }

    /**
     * The icon is chosen from substrings of the upper-cased fileName, not from isVideo; names
     * containing MOV or MP4 count as video.
     */
    private fun getIcon(model: DeviceMediaModel): Int {
        val type = model.fileName.uppercase(Locale.ROOT)
        val icon = if (type.contains("MOV") || type.contains("MP4")) {
            // Checks run in order, so the first match wins; e.g. "NORM_LOOP.MP4" gets the plain
            // video icon, while "LOOP_01.MP4" gets the lapse video icon, the same one as LAPS.
            if (type.contains("NORM") || type.contains("SURP")) { // 判断视频类型
                R.drawable.icon_media_video_type
            } else if (type.contains("LOOP")) {//  判断LOOP
                R.drawable.icon_media_lasp_video_type
            } else if (type.contains("LAPS")) {
                R.drawable.icon_media_lasp_video_type
            } else if (type.contains("MOTI")) {//  判断MOTI
                R.drawable.icon_media_motion_type
            } else if (type.contains("ACVR")) {//  判断ACVR
                R.drawable.icon_media_hdr_type
            } else if (type.contains("SLOW_")) {//  判断SLOW
                R.drawable.icon_media_slow_type
            } else {
                R.drawable.icon_media_video_type
            }
        } else {
            // SING, BURS and any unmatched name all give the plain photo icon; only LOOP changes
            // it.
            if (type.contains("SING")) {
                R.drawable.icon_media_photo_type
            } else if (type.contains("BURS")) {
                R.drawable.icon_media_photo_type
            } else if (type.contains("LOOP")) {
                R.drawable.icon_media_lasp_photo_type
            } else {
                R.drawable.icon_media_photo_type
            }
        }
        return icon

    }

    /**
     * Toggles one model's selection and then brings every dependent view up to date; po is the
     * model's position within its group's grid.
     */
    private fun check(
        model: DeviceMediaModel,
        item: DeviceMediasData,
        rv: RecyclerView,
        po: Int
    ) {

        if (model.isSelected) {
            model.isSelected = false
            // The contains guard makes removal a no-op when the model is absent, while the add
            // below does not check for duplicates.
            if (selList.contains(model)) {
                selList.remove(model)
            }
        } else {
            model.isSelected = true
            selList.add(model)
        }

        val mediaDatas = item.mediaDatas
        mediaDatas?.let {
            // isCheckAll is true only when every media item in this group is selected; an empty
            // group also gives true, because 0 == 0.
            val count = it.count { model -> model.isSelected }
            val isCheckAll = count == it.size
            // Every outer item is cast to DeviceMediasData, and only head rows whose headText
            // equals this group's headText get the new isCheck value.
            getAdapter().items.apply {
                this.forEach { list ->
                    (list as DeviceMediasData).let { data ->
                        if (data.isShowHead) {
                            if (data.headText == item.headText) {
                                data.isCheck = isCheckAll
                            }
                        }
                    }
                }
            }
        }
        // The event reports whether anything is selected across all groups, because it looks at
        // the shared selList, not at this group.
        if (selList.isNotEmpty()) {
            EventModel("is_select_media", 1).post()
        } else {
            EventModel("is_select_media", 0).post()
        }
        // Refreshes only the tapped cell in the inner grid; change animations are off, so it
        // redraws without a fade.
        rv.apply {
            adapter?.notifyItemChanged(po)
        }
        // Refreshes the outer row just before this group, the row at index minus one.
        getAdapter().apply {
            notifyItemChanged(items.indexOf(item) - 1)
        }
    }

    /**
     * initRv runs only when mediaDatas is non-null; otherwise the inner list keeps whatever
     * adapter it already had.
     */
    override fun onBindViewHolder(holder: MediaListViewHolder, item: DeviceMediasData) {
        val recyclerVideo = holder.view.findViewById<RecyclerView>(R.id.rv_device_play_back)
        val mediaDatas = item.mediaDatas
        mediaDatas?.let {
            initRv(context, it, deviceModel, mediaType, recyclerVideo, item)
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MediaListViewHolder {
        val root = inflater.inflate(R.layout.device_play_back_v77, parent, false)
        return MediaListViewHolder(root)
    }
}
