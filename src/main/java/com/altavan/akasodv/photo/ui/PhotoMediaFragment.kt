/*
 * Shows local photos as rounded thumbnails in a three-column grid and, on tap, either opens a
 * preview or returns the chosen item to the calling activity. Pull-to-refresh resets page to 0 and
 * asks the presenter for all media. The view callbacks getAllMedia and loadPhotoMedia receive
 * batches under the "AKASO_ALL_IMAGE" key and copy them into the list that the adapter shares.
 * While a batch holds exactly 200 items they ask for the next page. Sorting newest-first by
 * modifyTime and notifying the adapter keep the grid in step, and onResume resyncs from
 * MediaLoader.imageList.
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
import java.util.HashMap
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val MEDIA_TYPE = "media_type"
private const val ARG_PARAM2 = "param2"

@Deprecated("111")
class PhotoMediaFragment :
    BaseMvpFragment<LocalPhotoVideoView, AllMediaPresent, FragmentLocalPhotoVideoBinding>(
        FragmentLocalPhotoVideoBinding::inflate
    ), LocalPhotoVideoView{

    private var param1 = 0
    /**
     * A value of 1 makes a tap open a preview; any other value hands the item back to the calling
     * activity with result code 1108.
     */
    var param2 = 0

    /**
     * Zero-based page index sent to the presenter; reset on refresh and increased after each full
     * 200-item batch.
     */
    private var page = 0

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val list = ArrayList<MediaBean>()

    private var adapter: BaseRecyclerViewAdapter<MediaBean>? = null

    companion object {
        @JvmStatic
        fun newInstance(param1: Int, param2: Int): PhotoMediaFragment {
            return PhotoMediaFragment().apply {
                arguments = Bundle().apply {
                    putInt(MEDIA_TYPE, param1)
                    putInt(ARG_PARAM2, param2)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both values stay 0, so a tap returns the item instead of previewing
        // it.
        arguments?.let {
            param1 = it.getInt(MEDIA_TYPE)
            param2 = it.getInt(ARG_PARAM2)
        }
    }

    override fun showProgressDialog() {
    }

    override fun hideProgressDialog() {
    }

    override fun onError(result: String) {
    }

    override fun initViews() {
        initRv()
        // Paging is driven by the batch callbacks, not by swiping up, so only pull-to-refresh is
        // enabled.
        binding.srlLoadMore.setEnableLoadMore(false)
        binding.srlLoadMore.setOnRefreshListener {
            showLoading()
            page = 0
            presenter!!.getMediaAll(this, requireContext(), page)
        }
    }

    override fun loadPhotoMedia(mediaMap: HashMap<String, List<MediaBean>>) {
        // Appends without clearing, so earlier batches are kept.
        if (mediaMap["AKASO_ALL_IMAGE"] != null) {
            val photoList = (mediaMap["AKASO_ALL_IMAGE"] as ArrayList<MediaBean>?)!!
            list.addAll(photoList)
            // Exactly 200 counts as a full page and triggers another fetch; for example, 450
            // photos arrive as 200, 200 and 50, and only the 50 ends the chain.
            if (photoList.size == 200) {
                page++
                presenter!!.getPhoto(this, requireContext(), page)
            } else {
                hideLoading()
                binding.srlLoadMore.finishRefresh()
                EventModel(
                    "refresh_local_photo",
                    "1"
                ).post()
                // Sorting and redrawing happen only once the last, short batch has arrived.
                if (list.size > 1) list.sortByDescending {
                    it.modifyTime
                }
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun getAllMedia(mediaMap: HashMap<String, List<MediaBean>>) {
        // A missing key is treated as an empty batch, which leaves the grid empty.
        val photoList: ArrayList<MediaBean> = if (mediaMap["AKASO_ALL_IMAGE"] != null)
            (mediaMap["AKASO_ALL_IMAGE"] as ArrayList<MediaBean>?)!!
        else
            ArrayList()
        // Clearing first means a refresh replaces the earlier results instead of duplicating them.
        list.clear()
        list.addAll(photoList)
        if (photoList.size == 200) {
            page++
            presenter!!.getPhoto(this, requireContext(), page)
        } else {
            EventModel(
                "refresh_local_photo",
                "1"
            ).post()
            binding.srlLoadMore.finishRefresh()
            hideLoading()
        }
        // This sorts and redraws after every batch, including one that starts a further fetch.
        if (list.size > 1) list.sortByDescending {
            it.modifyTime
        }
        adapter!!.notifyDataSetChanged()

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRv() {
        val width = resources.displayMetrics.widthPixels
        adapter = BaseRecyclerViewAdapter(list, object : BaseRecyclerViewAdapter.ViewBinder<MediaBean> {

            override fun getLayoutId(type: Int): Int {
                return R.layout.photo_video_item_view
            }

            override fun onBindViewHolder(
                model: MediaBean?,
                viewHolder: BaseViewHolder?,
                type: Int,
                position: Int
            ) {
                val ivPhoto = viewHolder?.getView<ImageView>(R.id.iv_local_photo_video)
                val ivIsVideo = viewHolder?.getView<ImageView>(R.id.iv_play)
                ivPhoto!!.layoutParams.also {
                    // The grid spans the screen width minus dip2px(40f), split into three cells,
                    // less dip2px(3f) for width and dip2px(6f) for height, so tiles are slightly
                    // wider than tall. With a 1080 px screen and dip2px returning 120, 9 and 18, a
                    // tile is 320 - 9 = 311 wide by 320 - 18 = 302 high.
                    it.width = (width - ScreenUtils.dip2px(40f)) / 3 -  ScreenUtils.dip2px(3f)
                    it.height = (width - ScreenUtils.dip2px(40f)) / 3 -  ScreenUtils.dip2px(6f)
                    ivPhoto.layoutParams = it
                }
                if (model!!.type == MediaBean.TYPE.VIDEO) {
                    ivIsVideo!!.visibility = View.VISIBLE
                } else {
                    ivIsVideo!!.visibility = View.GONE
                }
                // Items without a thumbnail bitmap show the failure icon.
                if (model.thumpBitmap == null) {
                    GlideUtils.loadRoundImage(requireContext(), ivPhoto, R.drawable.icon_load_fail)
                } else {
                    // Centre-crop before rounding the corners by 20 so the thumbnail fills the
                    // fixed cell size.
                    Glide.with(requireContext())
                        .load(model.thumpBitmap)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.drawable.icon_load_fail)
                        .transform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(20)
                            )
                        )
                        .into(ivPhoto)
                }
                ivPhoto.setOnClickListener {
                    if (param2 == 1) {
                        PhotoPreviewActivity.toPhotoPreviewActivity(
                            requireContext(), model
                        )
                    } else {
                        val bundle = Bundle()
                        bundle.putSerializable("select_media_params", model)
                        val intent = Intent()
                        intent.putExtra("select_media_params", bundle)
                        // The whole MediaBean goes back serialized in a nested bundle under
                        // "select_media_params", and the host activity closes.
                        activity!!.setResult(1108, intent)
                        activity!!.finish()
                    }
                }
            }

        })
        // Three columns to match the division by 3 in the cell size. Change animations are
        // switched off so that notifyDataSetChanged redraws cells without cross-fading.
        binding.rvPhotoLocalMedia.layoutManager = GridLayoutManager(
            requireContext(), 3
        )
        (binding.rvPhotoLocalMedia.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        binding.rvPhotoLocalMedia.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Only the counts are compared, so a list with the same count but different items is not
        // reloaded.
        if (list.size != MediaLoader.imageList.size) {
            list.clear()
            list.addAll(MediaLoader.imageList)
            if (list.size > 1) list.sortByDescending {
                it.modifyTime
            }
            adapter!!.notifyDataSetChanged()
        }
    }
    override fun createPresenter(): AllMediaPresent {
        return AllMediaPresent()
    }
}
