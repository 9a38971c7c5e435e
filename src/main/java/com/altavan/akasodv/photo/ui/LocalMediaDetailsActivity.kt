/*
 * Shows local media full screen in a swipeable pager, opening at the index and filter type passed
 * in the launching intent. initViews reads both extras, builds a selector config for the filter,
 * attaches the adapter to the shared mList, then calls loadPage, which fetches pages of 60 one
 * after another until the loader reports no more, and only then jumps to the start index and
 * refreshes the pager. A page-change callback keeps mCurrentPosition current and stops video when
 * the page changes. The share button wraps the current item in a MediaBean and opens a bottom
 * sheet that checks login and a video size limit before publishing.
 */
package com.altavan.akasodv.photo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.callback.ListCompletion
import loader.LocalMediaLoader2
import loader.MediaChooseMode
import loader.MediaTypeUtils
import cn.jzvd.Jzvd
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.loader.model.LocalMedia
import com.altavan.akasodv.common.loader.model.SelectorConfig
import com.altavan.akasodv.common.model.MediaBean
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.StorageUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.common.widget.Alert
import com.altavan.akasodv.photo.R
import com.altavan.akasodv.photo.databinding.ActivityLocalMediaDetailsBinding

class LocalMediaDetailsActivity :
  BaseActivity<ActivityLocalMediaDetailsBinding>(ActivityLocalMediaDetailsBinding::inflate) {

  /**
   * Filter from the intent: 0 selects all media, 1 images only, and any other value videos only.
   */
  private var mCurrentType = 0
  private lateinit var mAdapter: MediaDetailsAdapter
  /**
   * The adapter holds this same list, so items appended by loadPage appear once
   * notifyDataSetChanged runs.
   */
  val mList: ArrayList<LocalMedia> = ArrayList()
  /**
   * Next page number to request; starts at 1 and goes up by one after each page that reports more.
   */
  var page = 1

  companion object {
    const val DEVICE_MEDIA_TYPE = "device_type"
    const val DEVICE_POSITION = "device_position"
    /**
     * Type takes the same values as mCurrentType, and position is the pager index to open at.
     */
    fun toLocalMediaDetailsActivity(ctx: Context, position: Int, type: Int) {
      val intent = Intent(ctx, LocalMediaDetailsActivity::class.java)
      intent.putExtra(DEVICE_POSITION, position)
      intent.putExtra(DEVICE_MEDIA_TYPE, type)
      ctx.startActivity(intent)
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  private fun initVp() {
    mAdapter = MediaDetailsAdapter(this, mList)
    binding.mediaPager.adapter = mAdapter
    binding.mediaPager.registerOnPageChangeCallback(onPageChangeCallback)
  }

  private val onPageChangeCallback: ViewPager2.OnPageChangeCallback =
    object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // Checking against the stored index first means that selecting the page already recorded
        // leaves playback running.
        if (position != mCurrentPosition) {
          // Stop all video playback when switching to another page.
          Jzvd.releaseAllVideos()
        }

        mCurrentPosition = position
      }
    }

  private fun setShareDialog(media: MediaBean) {
    Alert(this).builder(Alert.Type.BOTTOM)
      .addItem("CamShare")
      .setOnItemClickListener { _, item ->
        if (item == 0) {
          if (MiscUtils2.isLoggedIn()) {
            // A video whose size converts to more than 300 MB gets a toast instead of opening the
            // publish screen; images have no size check.
            if (media.type == MediaBean.TYPE.VIDEO &&
              StorageUtils.bytesToMb(media.size) > 300
            ) {
              ToastUtils.showToast(
                this, getString(R.string.string_13)
              )
            } else {
              PublishWorkActivity.toPublicationActivity(this, media)
            }
          } else {
            UtilsKt.showNoLoginTips(
              supportFragmentManager,
              this
            )
          }
        } else {
          // Only one item is added, so only index 0 leads to publishing.
          ToastUtils.showToast(this, getString(R.string.stay_tuned))
        }
      }.show()
  }

  /**
   * Written on page selection and at start-up, and read by the share button to pick the item.
   */
  private var mCurrentPosition = 0

  val currentPosition: Int
    get() = mCurrentPosition

  override fun initViews() {
    binding.backIcon.setOnClickListener { finish() }
    // Falls back to 0 when the extra is missing.
    mCurrentPosition = intent.getIntExtra(DEVICE_POSITION, 0)
    mCurrentType = intent.getIntExtra(DEVICE_MEDIA_TYPE, 0)
    val config = SelectorConfig().apply {
      chooseMode = when (mCurrentType) {
        0 -> MediaChooseMode.ofAll()
        1 -> MediaChooseMode.ofImage()
        else -> MediaChooseMode.ofVideo()
      }
    }
    // The adapter is attached before loading starts so that it shares the mList that loadPage
    // fills.
    initVp()
    val loader = LocalMediaLoader2(this, config)
    showLoading()
    loadPage(loader)

    binding.shareIcon.setOnClickListener {
      val localMedia = mList[mCurrentPosition]
      val type = if (MediaTypeUtils.isVideo(localMedia.mimeType)) {
        MediaBean.TYPE.VIDEO
      } else {
        MediaBean.TYPE.IMAGE
      }
      setShareDialog(
        MediaBean(
          type, localMedia.realPath, null, localMedia.duration.toInt(),
          localMedia.size, localMedia.fileName, localMedia.dateAddedTime, localMedia.id
        )
      )
    }
  }

  /**
   * Requests page `page` with a size of 60, appends the result, and recurses while isHasMore is
   * true; if the loader reports more after pages 1 and 2 but not after 3, three calls run and page
   * ends at 3.
   */
  fun loadPage(loader: LocalMediaLoader2) {
    loader.load(-1, page, 60, object : ListCompletion<LocalMedia>() {
      override fun onComplete(result: ArrayList<LocalMedia>?, isHasMore: Boolean) {
        // A null result adds nothing, but its isHasMore flag is still honoured.
        result?.apply { mList.addAll(this) }
        if (isHasMore) {
          page++
          loadPage(loader)
        } else {
          hideLoading()
          // Jumps without animation to the requested index once every page is in mList.
          binding.mediaPager.setCurrentItem(mCurrentPosition, false)
          mAdapter.notifyDataSetChanged()
        }
      }
    })
  }


  /**
   * Creates one page per item, choosing a video or an image fragment from the item's mime type.
   */
  class MediaDetailsAdapter(
    fragmentActivity: FragmentActivity,
    private val mMediaList: List<LocalMedia>
  ) : FragmentStateAdapter(fragmentActivity) {
    override fun createFragment(position: Int): Fragment {
      val localMedia: LocalMedia = mMediaList[position]
      return if (MediaTypeUtils.isVideo(localMedia.mimeType)) {
        LocalVideoDetailFragment.newInstance(localMedia, position)
      } else {
        LocalImageDetailFragment.newInstance(localMedia, position)
      }
    }

    override fun getItemCount(): Int = mMediaList.size

    /**
     * Item ids are the elements' hash codes, so this linear scan must agree with getItemId.
     */
    override fun containsItem(itemId: Long): Boolean {
      if (mMediaList.size == 0) return false
      for (media in mMediaList) {
        val id = media.hashCode().toLong()
        if (id == itemId) return true
      }
      return false
    }

    override fun getItemId(position: Int): Long {
      // Returns -1 when the list is empty; otherwise returns the hash code of the item at
      // position.
      return if (mMediaList.size == 0) return -1 else return mMediaList[position].hashCode()
        .toLong()
    }

  }
}
