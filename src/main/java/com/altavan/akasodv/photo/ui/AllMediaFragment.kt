/*
 * Shows photos and videos in a three-column grid and, on a tap, either opens a preview or hands
 * the chosen item back to the host activity as a result. The backing list is filled in two ways.
 * One is from the presenter's callbacks: getAllMedia gives the videos plus the first image page,
 * and loadPhotoMedia gives each further 200-item image page. The other is straight from the lists
 * cached in MediaLoader. The list and the page counter are shared by those callbacks, onResume,
 * pull-to-refresh and onEvent, and param2 (read in onCreate) picks both the tap action and the
 * reload rules.
 */
package com.altavan.akasodv.photo.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated(message = "111")
class AllMediaFragment :
    BaseMvpFragment<LocalPhotoVideoView, AllMediaPresent, FragmentLocalPhotoVideoBinding>(
        FragmentLocalPhotoVideoBinding::inflate
    ),
    LocalPhotoVideoView {

    private var adapter: BaseRecyclerViewAdapter<MediaBean>? = null
    /**
     * Set from the arguments in onCreate and kept here; nothing else in this class reads it.
     */
    private var media_type = 0
    /**
     * 1 makes a tap open a preview. Any other value, including the default 0 when no arguments
     * were given, returns the tapped item. 2 also changes onResume and posts refresh events.
     */
    private var param2 = 0

    /**
     * The adapter is built on this very list, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private val list = arrayListOf<MediaBean>()
    /**
     * Index of the image page last asked for. Pull-to-refresh and the permission event reset it to
     * 0, and each full page of 200 moves it up by one.
     */
    private var page: Int = 0

    override fun initViews() {
        initRv()
        // Load-more stays off because further pages are fetched on their own from getAllMedia and
        // loadPhotoMedia.
        binding.srlLoadMore.setEnableLoadMore(false)
        binding.srlLoadMore.setOnRefreshListener {
            showLoading()
            page = 0
            presenter!!.getMediaAll(
                this,
                requireContext(),
                page = page,
            )
        }
    }

    private fun initRv() {
        val dm = resources.displayMetrics
        val w_screen = dm.widthPixels
        // There is one view type, and each bind sets the cell size, the play badge, the thumbnail
        // and the click action.
        adapter =
            BaseRecyclerViewAdapter(list, object :
                BaseRecyclerViewAdapter.ViewBinder<MediaBean> {

                override fun getLayoutId(type: Int): Int = R.layout.photo_video_item_view

                override fun onBindViewHolder(
                    model: MediaBean?,
                    viewHolder: BaseViewHolder?,
                    type: Int,
                    position: Int
                ) {
                    val imgView: ImageView =
                        viewHolder?.getView(R.id.iv_local_photo_video) as ImageView
                    val ivPlay: ImageView = viewHolder.getView(R.id.iv_play) as ImageView
                    val linearParams: ViewGroup.LayoutParams = imgView.layoutParams
                    // 每行 3 列，按屏幕宽度计算条目尺寸
                    linearParams.width = (w_screen - ScreenUtils.dip2px(40F)) / 3 - ScreenUtils.dip2px(3F)
                    // For example, if widthPixels is 1080 and dip2px returns 120, 9 and 18, the
                    // width is (1080 - 120) / 3 - 9 = 311 and the height is 320 - 18 = 302.
                    // Integer division drops any remainder.
                    linearParams.height =
                        (w_screen - ScreenUtils.dip2px(40F)) / 3 - ScreenUtils.dip2px(6F)
                    imgView.layoutParams = linearParams
                    // The play badge is shown only for VIDEO items and is hidden again for other
                    // items, since views are reused.
                    if (model!!.type == MediaBean.TYPE.VIDEO) {
                        ivPlay.visibility = View.VISIBLE
                    } else {
                        ivPlay.visibility = View.GONE
                    }
                    // With no thumpBitmap the fail drawable is shown. Otherwise Glide crops the
                    // bitmap to fill the cell, then rounds its corners by 20 px.
                    if (model.thumpBitmap == null) {
                        GlideUtils.loadRoundImage(
                            requireContext(),
                            imgView,
                            R.drawable.icon_load_fail
                        )
                    } else {
                        Glide.with(requireContext()).load(model.thumpBitmap)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.icon_load_fail)
                            .transform(
                                MultiTransformation(CenterCrop(), RoundedCorners(20))
                            )
                            .into(imgView)
                    }

                    // The listener is set again on every bind so that it captures the model now in
                    // this cell, not one from an earlier bind.
                    imgView.setOnClickListener(View.OnClickListener {
                        if (param2 == 1) {
                            PhotoPreviewActivity.toPhotoPreviewActivity(requireContext(), model)
                        } else {
                            val bundle = Bundle()
                            bundle.putSerializable("select_media_params", model)
                            val result = Intent()
                            result.putExtra("select_media_params", bundle)
                            // The caller gets result code 1108 and must first read the Bundle
                            // extra, then the serializable item inside it, both under the same
                            // key.
                            activity!!.setResult(1108, result)
                            activity!!.finish()
                        }
                    })
                }
            })
        // A span of 3 matches the division by 3 used to size each cell.
        binding.rvPhotoLocalMedia.layoutManager = GridLayoutManager(requireContext(), 3)
        val itemAnimator = binding.rvPhotoLocalMedia.itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.rvPhotoLocalMedia.adapter =
            adapter

    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun createPresenter(): AllMediaPresent {
        return AllMediaPresent()
    }

    override fun hideProgressDialog() {
    }

    override fun showProgressDialog() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            media_type = it.getInt(MEDIA_TYPE)
            param2 = it.getInt(ARG_PARAM2)
        }
    }

    /**
     * A missing key is treated as an empty list. A present value must really be an ArrayList, or
     * the cast throws.
     */
    override fun getAllMedia(mediaMap: HashMap<String, List<MediaBean>>) {
        var imageList = arrayListOf<MediaBean>()
        var videoList = arrayListOf<MediaBean>()
        if (mediaMap["AKASO_ALL_IMAGE"] != null) {
            imageList = mediaMap["AKASO_ALL_IMAGE"] as ArrayList<MediaBean>
        }
        if (mediaMap["AKASO_ALL_VIDEO"] != null) {
            videoList = mediaMap["AKASO_ALL_VIDEO"] as ArrayList<MediaBean>
        }
        this.list.clear()
        // Videos go first and the sort is stable, so an image and a video with the same modifyTime
        // keep the video ahead of it.
        this.list.addAll(videoList + imageList)
        if (this.list.size > 1) {
            this.list.sortByDescending { it.modifyTime }
        }
        // The first page is shown at once, before any further image pages are requested.
        adapter!!.notifyDataSetChanged()
        // 图片满 200 条时继续加载下一页
        if (imageList.size == 200) {
            // The loading and refresh indicators stay on until loadPhotoMedia receives a page with
            // fewer than 200 images. Exactly 200 images therefore leads to one more request that
            // comes back short.
            page++
            presenter!!.getPhoto(
                this,
                requireContext(),
                page = page,
            )
        } else {
            if (param2 == 2) {
                EventModel("refresh_local_photo", "1").post()
            }
            hideLoading()
            binding.srlLoadMore.finishRefresh()
        }
    }

    /**
     * Each call appends to the list without clearing it. The list is only sorted and shown once
     * the last, short page arrives.
     */
    override fun loadPhotoMedia(mediaMap: HashMap<String, List<MediaBean>>) {
        if (mediaMap["AKASO_ALL_IMAGE"] != null) {
            val imageList: ArrayList<MediaBean> = mediaMap["AKASO_ALL_IMAGE"] as ArrayList<MediaBean>
            this.list.addAll(imageList)
            // 图片满 200 条时继续加载下一页
            if (imageList.size == 200) {
                page++
                presenter!!.getPhoto(
                    this,
                    requireContext(),
                    page = page,
                )
            } else {
                hideLoading()
                binding.srlLoadMore.finishRefresh()
                if (this.list.size > 1) {
                    this.list.sortByDescending { it.modifyTime }
                }
                adapter!!.notifyDataSetChanged()
                if (param2 == 2) {
                    EventModel("refresh_local_photo", "1").post()
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        showLoading()

        if (param2 == 2) {
            // The cache is used only when both cached lists are non-empty. If either is empty,
            // everything is fetched again from page 0.
            if (MediaLoader.videoList.isNotEmpty() && MediaLoader.imageList.isNotEmpty()) {
                hideLoading()
                list.clear()
                // When param2 is 2, the list is rebuilt from the cache on every resume, so items
                // added since the last resume appear.
                list.addAll(MediaLoader.videoList + MediaLoader.imageList)
                if (list.size > 1) {
                    list.sortByDescending { it.modifyTime }
                }
                adapter!!.notifyDataSetChanged()
            } else {
                page = 0
                presenter!!.getMediaAll(
                    this,
                    requireContext(),
                    page = page,
                )
            }

        } else {
            if (MediaLoader.videoList.isNotEmpty() && MediaLoader.imageList.isNotEmpty()) {
                hideLoading()
                // In other modes a list that is already filled is kept as it is on resume, and
                // only an empty one is filled from the cache.
                if (list.isEmpty()) {
                    list.addAll(MediaLoader.videoList + MediaLoader.imageList)
                    if (list.size > 1) {
                        list.sortByDescending { it.modifyTime }
                    }
                    adapter!!.notifyDataSetChanged()
                }
            } else {
                // This request passes page as it currently stands.
                presenter!!.getMediaAll(
                    this,
                    requireContext(),
                    page = page,
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter!!.onDestroy()
    }

    /**
     * The error text is not shown. The indicators stop and the list keeps whatever it already
     * held.
     */
    override fun onError(result: String) {
        hideLoading()
        binding.srlLoadMore.finishRefresh()
    }

    /**
     * Generic types are erased at runtime, so any EventModel is delivered here and is told apart
     * only by eventKey.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventModel: EventModel<Int>) {
        when (eventModel.eventKey) {
            "refresh_local_photo" -> {
                // The list is rebuilt only when its size differs from the cached total. A cache
                // with the same count but different items is left alone.
                if (list.size != MediaLoader.videoList.size + MediaLoader.imageList.size) {
                    list.clear()
                    list.addAll((MediaLoader.videoList + MediaLoader.imageList))
                    if (list.size > 1) {
                        list.sortByDescending { it.modifyTime }
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }
            "get_permission_refresh_local_photo" -> {
                // After this event everything is reloaded from page 0.
                page = 0
                presenter!!.getMediaAll(
                    this,
                    requireContext(),
                    page = page,
                )
            }
        }
    }

    companion object {
        /**
         * @param param1 媒体类型
         * @param param2 activity 类型 ： 1 ： 预览图片  2： 返回选中图片
         */
        @JvmStatic
        fun newInstance(param1: Int, param2: Int) =
            AllMediaFragment().apply {
                // These keys are the file-private constants below, and onCreate reads them back.
                arguments = Bundle().apply {
                    putInt(MEDIA_TYPE, param1)
                    putInt(ARG_PARAM2, param2)
                }
            }
    }

}

/**
 * newInstance and onCreate share these keys, so renaming one breaks how the other reads the
 * arguments.
 */
private const val ARG_PARAM2 = "param2"
private const val MEDIA_TYPE = "media_type"
