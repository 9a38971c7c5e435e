/*
 * Shows locally downloaded photos and videos in a full-screen swipe pager, with buttons to go
 * back, share the current item to a publishing screen, or delete it. The list comes from the
 * launching intent's DEVICE_MEDIA_DATA extra and is shared by reference with MediaDetailsAdapter.
 * mCurrentPosition is the index of the page shown: onPageSelected writes it, and the share,
 * delete, callBack and onActivityResult paths read it. Deletion runs through
 * UtilsKt.deleteFileUri, and callBack then shrinks the list, refreshes the pager and posts a
 * refresh event. loadPage can also fill the list page by page, sorting it once paging ends.
 */
package com.altavan.akasodv.photo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.callback.ListCompletion
import loader.LocalMediaLoader2
import loader.LocalMediaSorter
import loader.MediaTypeUtils
import cn.jzvd.Jzvd
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.loader.model.LocalMedia
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.MediaBean
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.StorageUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.common.widget.Alert
import com.altavan.akasodv.photo.R
import com.altavan.akasodv.photo.databinding.ActivityLocalMediaDetailsBinding

class DownloadLocalMediaDetailsActivity :
    BaseActivity<ActivityLocalMediaDetailsBinding>(ActivityLocalMediaDetailsBinding::inflate) {

    /**
     * Assigned in initVp, so callBack and loadPage must not run before initViews.
     */
    private lateinit var mAdapter: MediaDetailsAdapter
    /**
     * The adapter holds this same list object, so adding or removing items here changes what the
     * pager shows once it is notified.
     */
    var mList = ArrayList<LocalMedia>()
    private var mCurrentType: Int = 0
    /**
     * Index into mList of the visible page; it starts from the intent extra and then follows
     * onPageSelected.
     */
    private var mCurrentPosition: Int = 0

    val currentPosition: Int
        get() = mCurrentPosition

    var bucketId: Long = 0L

    var page = 1

    companion object {
        const val DEVICE_POSITION = "device_position"
        const val DEVICE_MEDIA_TYPE = "device_type"
        const val DEVICE_MEDIA_DATA = "device_type_data"
        /**
         * Puts only position and type into the intent, so a screen opened this way finds no
         * DEVICE_MEDIA_DATA list in initVp and starts empty.
         */
        fun toLocalMediaDetailsActivity(ctx: Context, position: Int, type: Int) {
            val intent =
                Intent(ctx, DownloadLocalMediaDetailsActivity::class.java)
            intent.putExtra(DEVICE_POSITION, position)
            intent.putExtra(DEVICE_MEDIA_TYPE, type)
            ctx.startActivity(intent)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initVp() {
        // The adapter gets the mList reference itself, so the items added below reach it without
        // building a new adapter.
        mAdapter = MediaDetailsAdapter(this, mList)
        binding.mediaPager.adapter = mAdapter
        binding.mediaPager.registerOnPageChangeCallback(onPageChangeCallback)
        // From API 33 the typed getter is used, and older versions use the untyped one; a missing
        // extra leaves mList empty in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(DEVICE_MEDIA_DATA, LocalMedia::class.java).apply {
                this?.let {
                    mList.addAll(it)
                }
            }
        } else {
            intent.getParcelableArrayListExtra<LocalMedia>(DEVICE_MEDIA_DATA).apply {
                this?.let {
                    mList.addAll(it)
                }
            }
        }
        // Jumps without animation to the position read in initViews.
        binding.mediaPager.setCurrentItem(mCurrentPosition, false)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Shows a bottom sheet with one entry. Index 0 needs a logged-in user, and it rejects videos
     * above 300 MB as converted by StorageUtils.bytesToMb: a 350 MB video shows a toast, while a
     * 350 MB image goes on to PublishWorkActivity.
     */
    private fun setShareDialog(mediaBean: MediaBean) {
        Alert(this)
            .builder(Alert.Type.BOTTOM)
            .addItem("Lumora")
            .setOnItemClickListener { _, i ->
                when (i) {
                    0 -> {
                        if (!MiscUtils2.isLoggedIn()) {
                            UtilsKt.showNoLoginTips(supportFragmentManager, this)
                            return@setOnItemClickListener
                        }
                        if (mediaBean.type == MediaBean.TYPE.VIDEO && StorageUtils.bytesToMb(
                                mediaBean.size
                            ) > 300
                        ) {
                            ToastUtils.show(this@DownloadLocalMediaDetailsActivity, getString(R.string.string_13))
                        } else {
                            PublishWorkActivity.toPublicationActivity(
                                this@DownloadLocalMediaDetailsActivity,
                                mediaBean
                            )
                        }
                    }

                    else -> ToastUtils.show(this@DownloadLocalMediaDetailsActivity, getString(R.string.stay_tuned))
                }
            }.show()
    }

    override fun initViews() {
        binding.backIcon.setOnClickListener {
            finish()
        }
        // Read before initVp, which scrolls the pager to this index.
        mCurrentPosition = intent.getIntExtra(DEVICE_POSITION, 0)
        mCurrentType = intent.getIntExtra(DEVICE_MEDIA_TYPE, 0)
        initVp()
        binding.shareIcon.setOnClickListener {
            // getOrNull covers an empty list or an index left behind after the last item was
            // deleted.
            val data = mList.getOrNull(mCurrentPosition) ?: return@setOnClickListener
            // The MIME type alone decides whether the item is published as a video or an image.
            val shareEnum =
                if (MediaTypeUtils.isVideo(data.mimeType)) MediaBean.TYPE.VIDEO else MediaBean.TYPE.IMAGE
            setShareDialog(
                MediaBean(
                    shareEnum,
                    data.realPath,
                    null,
                    data.duration.toInt(),
                    data.size,
                    data.fileName,
                    data.dateAddedTime,
                    data.id
                )
            )
        }
        binding.deleteIcon.setOnClickListener {
            CenterTipsDialog.newBuilder()
                .setTips(getString(com.altavan.akasodv.device.R.string.tips))
                .setContent(getString(com.altavan.akasodv.device.R.string.is_delete))
                .setListener(object : CenterTipsDialog.TipsListener {
                    override fun cancel(view: CenterTipsDialog?) {
                        view?.dismiss()
                    }

                    override fun ok(view: CenterTipsDialog?) {
                        view?.dismiss()
                        // The position is read again when OK is tapped, so the page shown at that
                        // moment is the one deleted.
                        val data = mList.getOrNull(mCurrentPosition) ?: return
                        UtilsKt.deleteFileUri(
                            this@DownloadLocalMediaDetailsActivity,
                            data.realPath,
                            MediaTypeUtils.isVideo(data.mimeType),
                            callBack
                        )
                    }
                })
                .build(this@DownloadLocalMediaDetailsActivity)
                .show(supportFragmentManager, "SHOW")
        }
    }

    /**
     * On success the item at mCurrentPosition is removed and the pager refreshed; on failure only
     * a toast is shown.
     */
    val callBack = object : UtilsKt.FileUtilCallback {
        override fun onResult(isChange: Boolean) {
            if (isChange) {
                // Once this item is removed, containsItem no longer matches its hash, so the pager
                // can drop that page's fragment after the notify below.
                mList.removeAt(mCurrentPosition)
                mAdapter.notifyDataSetChanged()
                // Posts an event tagged "refresh_local_media_download" with value 11, so that
                // listeners elsewhere can reload their lists.
                EventModel("refresh_local_media_download", 11).post()
                ToastUtils.show(this@DownloadLocalMediaDetailsActivity, getString(R.string.delete_success))
            } else {
                ToastUtils.show(this@DownloadLocalMediaDetailsActivity, getString(R.string.delete_failed))
            }
        }
    }

    // Keeps requesting further pages until the loader reports no more, then refreshes the pager.
    fun loadPage(loader: LocalMediaLoader2, page: Int, bucketId: Long) {
        // Asks for 60 items per page. A null result adds nothing, and whether to continue still
        // depends on isHasMore only.
        loader.load(bucketId, page, 60, object : ListCompletion<LocalMedia>() {
            override fun onComplete(result: ArrayList<LocalMedia>?, isHasMore: Boolean) {
                if (result != null) {
                    mList.addAll(result)
                }
                if (isHasMore) {
                    // Each next page is requested only after the previous one completes. For
                    // example, two replies with more data and a third without mean three loads and
                    // then a single refresh.
                    loadPage(loader, page + 1, bucketId)
                } else {
                    hideLoading()
                    // The sort happens once, after the last page. mCurrentPosition is then applied
                    // again as an index into the sorted list.
                    LocalMediaSorter.sort(mList)
                    binding.mediaPager.setCurrentItem(mCurrentPosition, false)
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result for UtilsKt.DELETE_REQUEST_CODE repeats the delete of the current
        // item. Every other result, whatever its request code, goes to callBack as a failure.
        if (requestCode == UtilsKt.DELETE_REQUEST_CODE && resultCode == RESULT_OK) {
            UtilsKt.deleteFileUri(
                this,
                mList[mCurrentPosition].realPath,
                MediaTypeUtils.isVideo(mList[mCurrentPosition].mimeType),
                callBack
            )
        } else {
            callBack.onResult(false)
        }
    }

    /**
     * Builds a video or image detail fragment for each position, chosen by the item's MIME type.
     */
    class MediaDetailsAdapter(
        fragmentActivity: FragmentActivity,
        private val mMediaList: List<LocalMedia>
    ) :
        FragmentStateAdapter(fragmentActivity) {
        override fun createFragment(position: Int): Fragment {
            val localMedia = mMediaList[position]
            return if (MediaTypeUtils.isVideo(localMedia.mimeType)) {
                LocalVideoDetailFragment.newInstance(
                    localMedia, position
                )
            } else {
                LocalImageDetailFragment.newInstance(localMedia, position)
            }
        }

        override fun getItemCount(): Int {
            return mMediaList.size
        }

        /**
         * An item's id is its LocalMedia hashCode widened to Long. containsItem must use the same
         * rule so FragmentStateAdapter keeps or drops the right fragments.
         */
        override fun getItemId(position: Int): Long {
            return if (mMediaList.isNullOrEmpty()) -1 else mMediaList[position].hashCode()
                .toLong()
        }

        /**
         * Scans the whole list and returns true when any item's hash equals itemId. An empty list
         * returns false.
         */
        override fun containsItem(itemId: Long): Boolean {
            if (mMediaList.isNullOrEmpty()) return false
            mMediaList.forEach {
                if (it.hashCode().toLong() == itemId) {
                    return true
                }
            }
            return false
        }

    }

    /**
     * Releases all Jzvd players only when the selected page differs from the stored index, then
     * stores the new index. Reselecting the same page therefore leaves playback running.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position != mCurrentPosition) {
                Jzvd.releaseAllVideos()
            }
            mCurrentPosition = position
        }
    }

}
