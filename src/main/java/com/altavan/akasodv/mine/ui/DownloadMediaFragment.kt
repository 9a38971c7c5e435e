/*
 * Shows a two-column grid of local media from folders named "akaso", limited to all media, images
 * only or videos only by param1. initViews reads the arguments, builds the adapter, asks for
 * storage permissions and creates the loader. A granted request posts a refresh event carrying
 * param1, and onEvent then either reuses the shared MediaLoader.downloadMedias cache or pages
 * through every bucket. Each finished bucket is appended to mStartList, which the presenter
 * regroups into mList with date header rows before the adapter is refreshed. Only the param1 == 0
 * instance drives the loading indicator and fills the shared cache.
 */
package com.altavan.akasodv.mine.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager

import app.callback.ListCompletion

import loader.LocalMediaLoader2
import loader.MediaChooseMode
import loader.MediaTypeUtils

import org.greenrobot.eventbus.Subscribe

import com.bumptech.glide.Glide
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.loader.model.LocalMedia
import com.altavan.akasodv.common.loader.model.SelectorConfig
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MediaLoader
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.widget.RecyclerPreloadView
import com.altavan.akasodv.mine.adapter.DownloadRecyclerViewAdapter
import com.altavan.akasodv.mine.databinding.FragmentDownloadMediaBinding
import com.altavan.akasodv.mine.present.DownloadLocalPresent

import com.alibaba.android.arouter.launcher.ARouter

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.util.Locale

import org.greenrobot.eventbus.ThreadMode

import com.bumptech.glide.load.MultiTransformation

class DownloadMediaFragment : BaseMvpFragment<BaseView, DownloadLocalPresent, FragmentDownloadMediaBinding>(
    FragmentDownloadMediaBinding::inflate
), BaseView, RecyclerPreloadView.OnRecyclerViewPreloadMoreListener {

    private lateinit var adapter: DownloadRecyclerViewAdapter

    /**
     * Media type of this tab: 0 means all media, 1 means images, and any other value means videos.
     */
    var param1: Int? = null
    /**
     * Bucket ids kept as strings. When this list is empty, the first load discovers the ids
     * through getData.
     */
    private var param2: ArrayList<String>? = null
    private var mPage = 1
    private var mBucketId: Long = 0
    /**
     * Display list with date header rows. It is the same instance the adapter holds, so it is
     * always cleared and refilled rather than replaced.
     */
    var mList: ArrayList<LocalMedia> = ArrayList()
    /**
     * Flat media in load order, without headers. This is the list sent to the details screen.
     */
    var mStartList: ArrayList<LocalMedia> = ArrayList()
    private lateinit var mLoad: LocalMediaLoader2

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * If any requested permission is refused, a toast is shown and nothing loads. Otherwise the
     * event carrying this instance's param1 reaches the second branch of onEvent, which starts the
     * first load.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.values.any { !it }) {
                ToastUtils.show(requireContext(), getString(R.string.string_12))
                return@registerForActivityResult
            } else {
                EventModel("refresh_local_media_download", param1).post()
            }
        }

    companion object {
        /**
         * An empty param2 makes the first refresh scan all folders for matching buckets.
         */
        @JvmStatic
        fun newInstance(param1: Int, param2: ArrayList<String>) =
            DownloadMediaFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, param1)
                    putStringArrayList(ARG_PARAM2, param2)
                }
            }
    }


    override fun initViews() {

        arguments?.let {
            // getInt returns 0 when the key is missing, so such a fragment behaves as the
            // all-media tab.
            param1 = it.getInt(ARG_PARAM1)
            param2 = it.getStringArrayList(ARG_PARAM2)

        }

        initRv()

        // Loading starts from the permission callback, not here. That result arrives later, so the
        // event it posts finds mLoad already assigned.
        requestPermission()

        val cnf = SelectorConfig()
        when (param1) {
            0 -> {
                cnf.chooseMode = MediaChooseMode.ofAll()
            }

            1 -> {
                cnf.chooseMode = MediaChooseMode.ofImage()

            }

            else -> {
                cnf.chooseMode = MediaChooseMode.ofVideo()

            }
        }
        mLoad = LocalMediaLoader2(requireContext(), cnf)



        // EventBus delivers this to every subscribed instance. Each one clears the shared cache
        // and its own flat list, then reloads.
        binding.reloadButton.setOnClickListener {
            EventModel("refresh_local_media_download", 11).post()
        }


    }

    override fun createPresenter(): DownloadLocalPresent {
        return DownloadLocalPresent()
    }

    /**
     * Scans all media folders and appends the bucket id of each folder named "akaso", in any
     * letter case, to param2. Later refreshes then skip this scan. param2 must be non-null
     * whenever a folder matches.
     */
    private fun getData() {
        mLoad.loadFolders { result ->
            // Collect the bucket ids of the matching folders
            result.forEach {
                if (it.folderName.lowercase(Locale.getDefault()) == "akaso") {
                    param2!!.add(it.bucketId.toString())
                }
            }


            // With no matching folder the empty-state layout is shown. The loading indicator is
            // hidden here because no load will complete to hide it.
            if (param2.isNullOrEmpty()) {
                binding.noDataLayout.visibility = View.VISIBLE
                if (param1 == 0) {
                    hideLoading()
                }
            } else {
                // Buckets load independently, so the order in which they finish decides their
                // order in mStartList.
                param2?.forEach {
                    loadAllData(it.toLong())
                    LogUtils.d("开始执行" + it)
                }
            }


        }

    }

    private fun initRv() {
        adapter = DownloadRecyclerViewAdapter(
            mList,
            object : DownloadRecyclerViewAdapter.ItemBinder<LocalMedia> {
                override fun getLayoutId(type: Int): Int {
                    return R.layout.download_local_item
                }

                override fun onBindViewHolder(
                    model: LocalMedia,
                    viewHolder: BaseViewHolder,
                    type: Int,
                    position: Int,
                ) {
                    val tvTime = viewHolder.getView<TextView>(R.id.tv_media_date_title)
                    val ivImg = viewHolder.getView<ImageView>(R.id.iv_download_media_img)
                    val ivMedia = viewHolder.getView<ImageView>(R.id.iv_download_media_video)

                    // Thumbnails load from model.path with 30 px rounded corners. A failed load
                    // shows icon_load_fail.
                    Glide.with(requireContext())
                        .load(model.path)
                        .centerCrop()
                        .error(R.drawable.icon_load_fail)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(30)))
                        .into(ivImg)

                    // Entries flagged isShowDate are header rows built by the presenter. They show
                    // dataTitle and hide both images.
                    if (model.isShowDate) {
                        tvTime.visibility = View.VISIBLE
                        tvTime.text = model.dataTitle
                        ivImg.visibility = View.GONE
                        ivMedia.visibility = View.GONE
                    } else {
                        ivImg.visibility = View.VISIBLE
                        ivMedia.visibility = View.VISIBLE
                        tvTime.visibility = View.GONE

                    }

                    // This check runs after the branch above, so it alone decides the final
                    // visibility of ivMedia.
                    if (MediaTypeUtils.isVideo(model.mimeType)) {
                        ivMedia.visibility = View.VISIBLE
                    } else {
                        ivMedia.visibility = View.GONE
                    }

                    // The position is looked up in mStartList rather than mList because mList also
                    // contains header rows. The details screen receives that flat list together
                    // with param1.
                    ivImg.setOnClickListener {
                        ARouter.getInstance()
                            .build("/photo/details")
                            .withInt("device_position", mStartList.indexOf(model))
                            .withInt("device_type", param1!!)
                            .withParcelableArrayList("device_type_data", mStartList).navigation()

                    }

                }


            })
        binding.mediaList.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.mediaList.adapter = adapter
    }

    /**
     * Paging is finished eagerly by loadAllData and loadPageData, so this callback has no work.
     */
    override fun onRecyclerViewPreloadMore() {
    }

    override fun showProgressDialog() {

    }

    override fun hideProgressDialog() {

    }


    override fun onError(result: String) {

    }


    /**
     * Handles two forms of one event key. Data 11 forces a full reload, and data equal to param1
     * shows this tab's content, taken from the cache when possible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel<Any>) {
        if (event.eventKey == "refresh_local_media_download") {
            // 11 requests a full reload
            if (event.data is Int && 11 == event.data) {
                // Clearing the shared cache makes every tab's next refresh reload from storage
                // instead of reusing the old entries.
                mStartList.clear()
                MediaLoader.downloadMedias.clear()
                if (param1 == 0) {
                    showLoading()
                }
                if (!param2.isNullOrEmpty()) {
                    param2?.forEach {
                        loadAllData(it.toLong())
                    }

                } else {
                    getData()
                }
            }

        }

        if (event.eventKey == "refresh_local_media_download" && param1 == event.data) {
            if (param1 == 0) {
                showLoading()
            }
            // Reuse the already loaded media when available
            if (!MediaLoader.downloadMedias.isNullOrEmpty()) {
                if (param1 == 0)
                    hideLoading()
                binding.noDataLayout.visibility = View.GONE
                mStartList.clear()
                if (param1 == 0) {
                    mStartList.addAll(MediaLoader.downloadMedias)
                } else if (param1 == 1) {
                    // Example: with a cache of 3 images and 2 videos, param1 = 1 leaves 3 entries
                    // in mStartList, and any other non-zero value leaves 2.
                    val imgList: ArrayList<LocalMedia> = ArrayList()
                    MediaLoader.downloadMedias.forEach {
                        if (!MediaTypeUtils.isVideo(
                                it.mimeType
                            )
                        ) {
                            imgList.add(it)
                        }
                    }
                    mStartList.addAll(imgList)
                } else {
                    val videoList: ArrayList<LocalMedia> = ArrayList()
                    MediaLoader.downloadMedias.forEach {
                        if (MediaTypeUtils.isVideo(
                                it.mimeType
                            )
                        ) {
                            videoList.add(it)
                        }
                    }
                    mStartList.addAll(videoList)
                }

                mList.clear()
                // generaMediaDate rebuilds the display list, header rows included, from the whole
                // flat list.
                mList.addAll(presenter!!.generaMediaDate(mStartList))
                adapter.notifyDataSetChanged()
                // Every item is already present, so preload paging stays off.
                binding.mediaList.isEnabledLoadMore = false
            } else {

                if (!param2.isNullOrEmpty()) {
                    param2?.forEach {
                        loadAllData(it.toLong())
                    }

                } else {

                    getData()
                }
            }
        }
    }

    /**
     * Fetches the first page of 200 items for one bucket into a fresh accumulator, then hands
     * later pages to loadPageData. The page counter is local, so buckets loading at the same time
     * do not share it. Nothing from a bucket is shown until its last page arrives. Example: 450
     * items arriving as pages of 200, 200 and 50 are appended as 450 entries at once.
     */
    private fun loadAllData(bucketId: Long) {
        var mPage = 1
        val allMedia: ArrayList<LocalMedia> = ArrayList()
        mLoad.loadPageMedia(
            bucketId, mPage, 200, object : ListCompletion<LocalMedia>() {
                override fun onComplete(result: ArrayList<LocalMedia>, isHasMore: Boolean) {
                    allMedia.addAll(result)
                    if (isHasMore) {
                        mPage += 1
                        loadPageData(bucketId, mPage, allMedia)
                    } else {
                        if (param1 == 0) {
                            hideLoading()
                        }

                        binding.noDataLayout.visibility = View.GONE
                        // Items are appended rather than replaced because several buckets finish
                        // one after another into the same list. The display is then rebuilt from
                        // everything collected so far.
                        mStartList.addAll(allMedia)
                        if (param1 == 0) {
                            // Only the all-media tab stores its result in the shared cache that
                            // the other tabs filter.
                            MediaLoader.downloadMedias.addAll(allMedia)
                        }

                        mList.clear()
                        mList.addAll(presenter!!.generaMediaDate(mStartList))
                        adapter.notifyDataSetChanged()
                        // isHasMore is false in this branch, so load-more is switched off.
                        binding.mediaList.isEnabledLoadMore = isHasMore
                        LogUtils.d("执行完成===" + bucketId)

                    }


                }
            })


    }

    /**
     * Requests page mPage and calls itself with mPage + 1 while the loader reports more, adding
     * every page to the same allMedia list. The final page runs the same completion steps as
     * loadAllData.
     */
    fun loadPageData(bucketId: Long, mPage: Int, allMedia: ArrayList<LocalMedia>) {

        mLoad.loadPageMedia(
            bucketId, mPage, 200, object : ListCompletion<LocalMedia>() {
                override fun onComplete(result: ArrayList<LocalMedia>, isHasMore: Boolean) {
                    allMedia.addAll(result)
                    if (isHasMore) {
                        loadPageData(bucketId, mPage + 1, allMedia)
                    } else {
                        if (param1 == 0) {
                            hideLoading()
                        }

                        binding.noDataLayout.visibility = View.GONE
                        mStartList.addAll(allMedia)
                        if (param1 == 0) {
                            MediaLoader.downloadMedias.addAll(allMedia)
                        }

                        mList.clear()
                        mList.addAll(presenter!!.generaMediaDate(mStartList))
                        adapter.notifyDataSetChanged()
                        binding.mediaList.isEnabledLoadMore = isHasMore
                        LogUtils.d("执行完成===" + bucketId)
                    }

                }
            })
    }

    private fun requestPermission() {
        // Android 13 (API 33) replaced broad storage access with per-type media permissions, so
        // the requested set depends on the SDK level.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        requestPermissionLauncher.launch(permissions)
    }
}

/**
 * Bundle keys shared by newInstance and initViews.
 */
private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"
