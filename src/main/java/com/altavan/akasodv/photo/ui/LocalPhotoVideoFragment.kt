/*
 * Shows the device's local photos and videos in a three-column grid; tapping an item either opens
 * a preview or sends the item back to the host activity as its result. newInstance stores the
 * media type and tap mode as arguments, and onCreate reads them back. initViews asks for storage
 * or media permissions and builds the grid. Once every permission is granted, the presenter loads
 * media, and getAllMedia refills the shared list newest-first before notifying the adapter. An
 * EventBus refresh event starts the same load again.
 */
package com.altavan.akasodv.photo.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.Glide
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.MediaBean
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.photo.R
import com.altavan.akasodv.photo.databinding.FragmentLocalPhotoVideoBinding
import com.altavan.akasodv.photo.present.PhotoVideoPresent
import com.altavan.akasodv.photo.view.LocalPhotoVideoView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Argument key for param1, the media type filter applied in getAllMedia.
 */
private const val MEDIA_TYPE = "media_type"

/**
 * Argument key for param2, which picks what a tap on an item does.
 */
private const val ARG_PARAM2 = "param2"

@Deprecated("1")
class LocalPhotoVideoFragment : BaseMvpFragment<LocalPhotoVideoView, PhotoVideoPresent, FragmentLocalPhotoVideoBinding>(FragmentLocalPhotoVideoBinding::inflate),
    LocalPhotoVideoView {

    // Media type to show: 0 = photos and videos, 1 = photos, 2 = videos
    private var param1 = 0
    /**
     * When 1, tapping opens the preview screen; any other value returns the item to the host
     * activity and finishes it.
     */
    private var param2 = 0
    /**
     * Null until initRv runs. getAllMedia dereferences it, so the grid must be built before any
     * media result arrives.
     */
    private var adapter: BaseRecyclerViewAdapter<MediaBean>? = null
    /**
     * Passed to the adapter. getAllMedia clears and refills this same instance, then notifies the
     * adapter.
     */
    private val list = ArrayList<MediaBean>()

    /**
     * Registered in a property initializer so registration happens while the fragment is created,
     * before it is started. The load goes ahead only if every requested permission was granted; a
     * single denial shows a toast instead.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.entries.all { it.value }) {
                presenter!!.getMediaAll(this, requireContext(), param1)
            } else {
                ToastUtils.show(
                    requireContext(),
                    getString(R.string.string_12),
                )
            }
        }

    /**
     * Builds the adapter over list and attaches it to a three-column grid.
     */
    private fun initRv() {
        val widthPixels = resources.displayMetrics.widthPixels
        adapter = BaseRecyclerViewAdapter(list, object : BaseRecyclerViewAdapter.ViewBinder<MediaBean> {

            override fun getLayoutId(type: Int): Int {
                return R.layout.photo_video_item_view
            }

            override fun onBindViewHolder(
                model: MediaBean?,
                viewHolder: BaseViewHolder?,
                type: Int,
                position: Int,
            ) {
                val ivCover: ImageView? = viewHolder?.getView(R.id.iv_local_photo_video) as ImageView?
                val ivPlay: ImageView? = viewHolder?.getView(R.id.iv_play) as ImageView?
                val layoutParams = ivCover!!.layoutParams
                // Cell size comes from the screen width. If dip2px(40f) returned 120 and
                // dip2px(3f) returned 9 on a 1080-pixel screen, the width would be (1080 - 120) /
                // 3 - 9 = 311. With dip2px(6f) at 18, the height would be 302, so each cell is a
                // little wider than tall.
                layoutParams.width = (widthPixels - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(3f)
                layoutParams.height = (widthPixels - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(6f)
                ivCover.layoutParams = layoutParams
                if (model!!.type == MediaBean.TYPE.VIDEO) {
                    ivPlay!!.visibility = View.VISIBLE
                } else {
                    ivPlay!!.visibility = View.GONE
                }

                // An item with no thumbnail shows the load-fail drawable instead.
                if (model.thumpBitmap == null) {
                    GlideUtils.loadRoundImage(
                        requireContext(),
                        ivCover,
                        R.drawable.icon_load_fail,
                    )
                } else {
                    Glide.with(requireContext())
                        .load(model.thumpBitmap)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.drawable.icon_load_fail)
                        .transform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(20),
                            ),
                        )
                        .into(ivCover)
                }

                // The listener is set again on every bind, so it always acts on the model bound at
                // that position.
                ivCover.setOnClickListener {
                    if (param2 == 1) {
                        PhotoPreviewActivity.toPhotoPreviewActivity(
                            requireContext(),
                            model,
                        )
                    } else {
                        // The item is stored in a bundle, and that bundle is stored as an extra,
                        // both under the same key. A receiver has to read the bundle first and
                        // then the item inside it.
                        val bundle = Bundle()
                        bundle.putSerializable("select_media_params", model)
                        val intent = Intent()
                        intent.putExtra("select_media_params", bundle)
                        // Result code for a picked local media item
                        activity!!.setResult(1108, intent)
                        activity!!.finish()
                    }
                }
            }
        })
        binding.rvPhotoLocalMedia.layoutManager = GridLayoutManager(requireContext(), 3)
        (binding.rvPhotoLocalMedia.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.rvPhotoLocalMedia.adapter = adapter
    }

    private fun requestPermission() {
        // From Android 13 the granular media permissions are requested; older versions request the
        // storage read and write permissions.
        val permissionArray = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        }
        requestPermissionLauncher.launch(permissionArray)
    }

    /**
     * Rebuilds the list from the loaded map according to param1. Any param1 other than 0, 1 or 2
     * leaves the grid unchanged. A missing map key counts as an empty list.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun getAllMedia(mediaMap: HashMap<String, List<MediaBean>>) {
        hideLoading()
        when (param1) {
            0 -> {
                // Reloads only when the items differ from the new result, so an identical
                // result leaves the grid as it is.
                if (list.toSet() != (mediaMap["AKASO_ALL_VIDEO"].orEmpty() + mediaMap["AKASO_ALL_IMAGE"].orEmpty()).toSet()) {
                    val photoList = mediaMap["AKASO_ALL_IMAGE"] as ArrayList<MediaBean>? ?: ArrayList()
                    val videoList = mediaMap["AKASO_ALL_VIDEO"] as ArrayList<MediaBean>? ?: ArrayList()
                    list.clear()
                    // Videos are added before photos, and sortByDescending is stable. So a video
                    // and a photo with the same modifyTime stay in that order, video first.
                    val tmpList = ArrayList<MediaBean>()
                    tmpList.addAll(videoList)
                    tmpList.addAll(photoList)
                    list.addAll(tmpList)
                    // Sorting is skipped when there are zero or one items.
                    if (list.size > 1) {
                        list.sortByDescending { it.modifyTime }
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }

            1 -> {
                // Compared as sets, so a result that differs only in order or in repeated items
                // does not reload the grid.
                if (list.toSet() != mediaMap["AKASO_ALL_IMAGE"].orEmpty().toSet()) {
                    val photoList = mediaMap["AKASO_ALL_IMAGE"] as ArrayList<MediaBean>? ?: ArrayList()
                    list.clear()
                    list.addAll(photoList)
                    if (list.size > 1) {
                        list.sortByDescending { it.modifyTime }
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }

            2 -> {
                // Same check as above, but for videos only.
                if (list.toSet() != mediaMap["AKASO_ALL_VIDEO"].orEmpty().toSet()) {
                    val videoList = mediaMap["AKASO_ALL_VIDEO"] as ArrayList<MediaBean>? ?: ArrayList()
                    list.clear()
                    list.addAll(videoList)
                    if (list.size > 1) {
                        list.sortByDescending { it.modifyTime }
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    override fun initViews() {
        requestPermission()
        initRv()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun loadPhotoMedia(mediaMap: HashMap<String, List<MediaBean>>) {
        TODO("Not yet implemented")
    }

    /**
     * getInt returns 0 for a missing key, so without arguments the fragment shows photos and
     * videos and returns the item on tap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getInt(MEDIA_TYPE)
            param2 = it.getInt(ARG_PARAM2)
        }
    }

    override fun onError(result: String) {
        hideLoading()
    }

    /**
     * Only the "refresh_local_photo" key is handled, and it reloads using the type carried in the
     * event. getAllMedia still filters the result by param1, so the event's type does not change
     * which items the grid shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventModel: EventModel<Int>) {
        when(eventModel.eventKey) {
            "refresh_local_photo" -> {
                presenter!!.getMediaAll(this, requireContext(), eventModel.data)
            }
        }
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun createPresenter(): PhotoVideoPresent {
        return PhotoVideoPresent()
    }

    companion object {
        /**
         * The values are kept in the arguments bundle, so onCreate can read them back when the
         * fragment is created again.
         */
        @JvmStatic
        fun newInstance(param1: Int, param2: Int) =
            LocalPhotoVideoFragment().apply {
                arguments = Bundle().apply {
                    putInt(MEDIA_TYPE, param1)
                    putInt(ARG_PARAM2, param2)
                }
            }
    }
}
