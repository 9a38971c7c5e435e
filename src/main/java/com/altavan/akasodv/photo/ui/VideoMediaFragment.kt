/*
 * Shows local videos in a three-column grid of rounded thumbnails; a tap either opens a preview or
 * hands the chosen item back to the host activity as its result. The presenter delivers media
 * through getAllMedia and then loadPhotoMedia. Image results arrive in pages of 200, and while a
 * page is full the fragment requests the next one, so page is state that advances across these
 * callbacks. The adapter reads list directly, so each delivery that changes list ends by sorting
 * newest first by modifyTime and calling notifyDataSetChanged. onResume resyncs from
 * MediaLoader.videoList, and pull-to-refresh resets page to 0 before reloading.
 */
package com.altavan.akasodv.photo.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.MediaBean
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.MediaLoader
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.photo.R
import com.altavan.akasodv.photo.databinding.FragmentLocalPhotoVideoBinding
import com.altavan.akasodv.photo.present.AllMediaPresent
import com.altavan.akasodv.photo.view.LocalPhotoVideoView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import com.bumptech.glide.load.MultiTransformation

import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Argument keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM2 = "param2"
private const val MEDIA_TYPE = "media_type"

@Deprecated("111")
class VideoMediaFragment :
    BaseMvpFragment<LocalPhotoVideoView, AllMediaPresent, FragmentLocalPhotoVideoBinding>(
        FragmentLocalPhotoVideoBinding::inflate
    ),
    LocalPhotoVideoView {

    private var param1 = 0//标记打开的是视频,还是图片
    /**
     * Decides the tap action in the grid: 1 opens PhotoPreviewActivity; any other value returns
     * the item through setResult and closes the activity.
     */
    internal var param2 = 0 //打开方式
    private val list: ArrayList<MediaBean> = ArrayList()
    private var page = 0

    private var adapter: BaseRecyclerViewAdapter<MediaBean>? = null

    companion object {
        /**
         * @param param1 标记
         * @param param2 打开方式
         * @return VideoMediaFragment
         */
        @JvmStatic
        fun newInstance(param1: Int, param2: Int): VideoMediaFragment {
            // Both ints travel in the arguments Bundle, so they are restored when the system
            // recreates the fragment.
            val f = VideoMediaFragment()
            val b = Bundle()
            b.putInt(MEDIA_TYPE, param1)
            b.putInt(ARG_PARAM2, param2)
            f.arguments = b
            return f
        }
    }

    private fun initRv() {
        val windowsWidth = resources.displayMetrics.widthPixels
        adapter = BaseRecyclerViewAdapter(
            list,
            object : BaseRecyclerViewAdapter.ViewBinder<MediaBean> {
                override fun getLayoutId(viewType: Int): Int {
                    return R.layout.photo_video_item_view
                }

                override fun onBindViewHolder(
                    model: MediaBean,
                    viewHolder: BaseViewHolder?,
                    type: Int,
                    position: Int
                ) {
                    val itemPhotoVideo =
                        viewHolder?.getView(R.id.iv_local_photo_video) as ImageView?
                    val itemPlay = viewHolder?.getView(R.id.iv_play) as ImageView?

                    val itemParams = itemPhotoVideo!!.layoutParams
                    // Three tiles share the width left after 40dp. If dip2px gives 120, 9 and 18
                    // on a 1080-px screen, the tile is (1080-120)/3-9 = 311 wide and 320-18 = 302
                    // high.
                    itemParams.width = (windowsWidth - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(3f)
                    itemParams.height = (windowsWidth - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(6f)

                    itemPhotoVideo.layoutParams = itemParams


                    // Only VIDEO items show the play badge. The badge is set in both branches
                    // because recycled holders keep their old visibility.
                    if (model!!.type === MediaBean.TYPE.VIDEO) {
                        itemPlay!!.visibility = View.VISIBLE
                    } else {
                        itemPlay!!.visibility = View.GONE
                    }
                    // Without a thumbnail bitmap, the failure drawable is shown instead of loading
                    // anything.
                    if (model.thumpBitmap == null) {
                        GlideUtils.loadRoundImage(
                            requireContext(),
                            itemPhotoVideo,
                            R.drawable.icon_load_fail
                        )
                    } else {
                        // Center-crops and then rounds the corners by 20px. If decoding the bitmap
                        // fails, the same failure drawable is used.
                        Glide.with(requireContext())
                            .load(model.thumpBitmap)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .error(R.drawable.icon_load_fail)
                            .transform(MultiTransformation(CenterCrop(), RoundedCorners(20)))
                            .into(itemPhotoVideo)
                    }
                    itemPhotoVideo.setOnClickListener {
                        if (param2 == 1) {
                            PhotoPreviewActivity.toPhotoPreviewActivity(
                                requireContext(),
                                model
                            )
                        } else {
                            // The caller must read the extra as a Bundle and then take the
                            // MediaBean from it under the same key. The result code is 1108.
                            val bundle = Bundle()
                            bundle.putSerializable("select_media_params", model)
                            val intent = Intent()
                            intent.putExtra("select_media_params", bundle)
                            activity!!.setResult(1108, intent)
                            activity!!.finish()
                        }
                    }
                }
            })
        // Change animations are turned off so full refreshes redraw items without cross-fade
        // animations.
        binding.rvPhotoLocalMedia.layoutManager = GridLayoutManager(requireContext(), 3)
        (binding.rvPhotoLocalMedia.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        binding.rvPhotoLocalMedia.adapter = adapter

    }

    override fun initViews() {
        initRv()
        // Only pull-to-refresh is enabled; paging is driven by the callbacks, not by scrolling.
        binding.srlLoadMore.setEnableLoadMore(false)
        binding.srlLoadMore.setOnRefreshListener {
            showLoading()
            // Paging restarts at 0 so a full reload does not continue from the last page.
            page = 0
            presenter!!.getMediaAll(this, requireContext(), page)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getInt(MEDIA_TYPE)
            param2 = it.getInt(ARG_PARAM2)
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getAllMedia(mediaMap: HashMap<String, List<MediaBean>>) {

        // A missing key becomes an empty list, so paging stops and the refresh event is posted.
        val photoList =
            if (mediaMap["AKASO_ALL_IMAGE"] as ArrayList? == null) {
                ArrayList<MediaBean>()
            } else {
                mediaMap["AKASO_ALL_IMAGE"] as ArrayList<MediaBean>
            }
        val videoList =
            if (mediaMap["AKASO_ALL_VIDEO"] as ArrayList? == null) {
                ArrayList<MediaBean>()
            } else {
                mediaMap["AKASO_ALL_VIDEO"] as ArrayList<MediaBean>
            }

        // Replaces the grid contents with the video entries only; image entries are used here just
        // to decide whether more pages follow.
        list.clear()
        list.addAll(videoList)
        hideLoading()
        binding.srlLoadMore.finishRefresh()
        // A page of exactly 200 images is taken as full, so the next page is requested. Any other
        // size posts the refresh_local_photo event with "2".
        if (photoList.size == 200) {
            page++
            presenter!!.getPhoto(this,requireContext(), page)
        } else {
            EventModel(
                "refresh_local_photo",
                "2"
            ).post()
        }
        // The grid is sorted and refreshed now, even when further pages are still coming.
        if (list.size > 1) {
            list.sortByDescending {
                it.modifyTime
            }
        }
        adapter!!.notifyDataSetChanged()
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun loadPhotoMedia(mediaMap: HashMap<String, List<MediaBean>>) {
        // If the image key is absent, nothing is added and no event is posted, so paging ends
        // silently.
        if (mediaMap["AKASO_ALL_IMAGE"] as ArrayList? != null) {
            val photoList = mediaMap["AKASO_ALL_IMAGE"] as ArrayList<MediaBean>
            list.addAll(photoList.filter { it.type === MediaBean.TYPE.VIDEO })
            // Pages arrive one after another until one holds fewer than 200 items; only videos
            // from a page go into the grid, and the adapter is not refreshed per page.
            if (photoList.size == 200) {
                page++
                presenter!!.getPhoto(this,requireContext(), page)
            } else {
                // On the last page the event is posted, and only then is the accumulated list
                // sorted and shown.
                EventModel(
                    "refresh_local_photo",
                    "2"
                ).post()
                if (list.size > 1) {
                    list.sortByDescending {
                        it.modifyTime
                    }
                }
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the counts are compared, so a change that keeps the same number of videos is not
        // picked up.
        if (list.size != MediaLoader.videoList.size) {
            list.clear()
            list.addAll(MediaLoader.videoList)
            if (list.size > 1) {
                list.sortByDescending {
                    it.modifyTime
                }
            }
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Errors from the presenter are ignored, which leaves the list as it was.
     */
    override fun onError(result: String) {
    }

    /**
     * Progress dialogs are no-ops here; loading is shown through showLoading and hideLoading
     * instead.
     */
    override fun showProgressDialog() {}

    override fun hideProgressDialog() {}
    /**
     * Each fragment creates its own presenter.
     */
    override fun createPresenter(): AllMediaPresent {
        return AllMediaPresent()
    }
}
