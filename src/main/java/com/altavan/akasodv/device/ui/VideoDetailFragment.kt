/*
 * Plays one device video inside a media-details pager and shows its poster thumbnail while a
 * loading indicator is up. initViews reads the arguments written by newInstance, picks a player
 * setup from the device's protocol type, looks up the host activity's pager and back button,
 * starts the thumbnail load and then attaches the playback listener. The listener and the
 * lifecycle methods share those two activity views: paging and back are locked while the player
 * prepares and unlocked when it starts, completes, fails or pauses. onPause either pauses playback
 * for resumption or releases all videos, depending on whether this page is the one on screen.
 */
package com.altavan.akasodv.device.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.evsalor.reliant.customer.type.ICatchFile
import com.altavan.akasodv.common.base.BaseFragment
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.GsonUtil
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.FragmentVideoDetailBinding

import com.altavan.akasodv.device.player.JZV77MediaIjk
import com.altavan.akasodv.device.player.AltavanJzvdStd
import com.altavan.akasodv.device.player.icatch.JZMediaICatchPlayback
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.protocol.icatch.AbstractICatchDeviceProtocol
import com.altavan.akasodv.device.protocol.icatchV77.AbstractIcatchV77Protocol

import app.imageloader.ImageLoaderUtils

import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

/**
 * Argument keys, written by newInstance and read back in initViews under the same names.
 */
private const val DEVICE_MODEL = "param1"
private const val DEVICE_MEDIA = "param2"
private const val DEVICE_CURRENT_POSITION = "param3"

class VideoDetailFragment :
    BaseFragment<FragmentVideoDetailBinding>(FragmentVideoDetailBinding::inflate) {

    /**
     * Glide manager bound to this fragment, created on first use; onPause pauses its requests,
     * onResume resumes them and onDestroyView clears the poster load.
     */
    private val mRequestManager by lazy { Glide.with(this) }

    private var mDeviceModel: String? = null
    private var mDeviceMediaModel: DeviceMediaModel? = null
    /**
     * Page index this fragment was built for; onPause compares it with the activity's current page
     * to decide between pausing and releasing.
     */
    private var mCurrentPosition: Int? = null
    /**
     * Views owned by the host activity, assigned in initViews; they stay null until then, or if
     * the activity layout lacks the ids, so every use goes through ?. calls.
     */
    private var mViewPager2: ViewPager2? = null
    private var mMediaDetailsBack: ImageView? = null

    companion object {

        @JvmStatic
        fun newInstance(param1: String?, param2: DeviceMediaModel, param3: Int): VideoDetailFragment {
            val fragment = VideoDetailFragment()
            val args = Bundle()
            args.putString(DEVICE_MODEL, param1)
            args.putSerializable(DEVICE_MEDIA, param2)
            args.putInt(DEVICE_CURRENT_POSITION, param3)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Each callback moves the pager swipe and the back button together; onPreparing locks both so
     * the page cannot be left mid-preparation, and start, complete, error and pause unlock them,
     * posting a start or complete playback event.
     */
    private fun setVideoListener() {
        binding.deviceVideo.setOnPlaybackListener(object : AltavanJzvdStd.OnPlaybackListener {
            override fun onPreparing() {
                mViewPager2?.isUserInputEnabled = false
                EventModel<Any>("start_play_back").post()
                mMediaDetailsBack?.isEnabled = false
            }

            override fun startPlaying() {
                mViewPager2?.isUserInputEnabled = true
                mMediaDetailsBack?.isEnabled = true
                EventModel<Any>("start_play_back").post()
            }

            override fun onComplete() {
                EventModel<Any>("complete_play_back").post()
                mViewPager2?.isUserInputEnabled = true
                mMediaDetailsBack?.isEnabled = true
            }

            override fun onError() {
                EventModel<Any>("complete_play_back").post()
                mViewPager2?.isUserInputEnabled = true
                mMediaDetailsBack?.isEnabled = true
            }

            override fun onPause() {
                EventModel<Any>("complete_play_back").post()
                mViewPager2?.isUserInputEnabled = true
                mMediaDetailsBack?.isEnabled = true
            }
        })
    }

    override fun initViews() {
        arguments?.let {
            mDeviceModel = it.getString(DEVICE_MODEL)
            // API 33 and later use the typed getSerializable overload; older releases use the
            // untyped one with a cast, giving null if the key is missing.
            mDeviceMediaModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(DEVICE_MEDIA, DeviceMediaModel::class.java)
            } else {
                it.getSerializable(DEVICE_MEDIA) as DeviceMediaModel?
            }
            // getInt yields 0 when the key is absent.
            mCurrentPosition = it.getInt(DEVICE_CURRENT_POSITION)
        }

        binding.deviceVideo.progressBar.progressDrawable =
            ContextCompat.getDrawable(requireContext(), com.altavan.akasodv.common.R.drawable.seekbar_jz)
        binding.deviceVideo.bottomProgressBar.progressDrawable =
            ContextCompat.getDrawable(requireContext(), com.altavan.akasodv.common.R.drawable.seekbar_jz)
        val protocol = ProtocolManager.getInstance()

        val iDeviceProtocol = protocol.getOrCreateProtocol(mDeviceModel)

        // Kept for the thumbnail branch below, which uses a different image loader for ICatch
        // devices.
        val isICatchDeviceProtocol = iDeviceProtocol is AbstractICatchDeviceProtocol

        // The ICatch branch parses sourceUrl as JSON into an ICatchFile played through
        // JZMediaICatchPlayback; the other two branches play playbackUrl with JZV77MediaIjk and
        // differ only in their log text. Each !! throws if no media argument was supplied.
        when (iDeviceProtocol) {
            is AbstractICatchDeviceProtocol -> {
                val file = GsonUtil.fromJson(mDeviceMediaModel!!.sourceUrl, ICatchFile::class.java)
                binding.deviceVideo.setUp(
                    JZDataSource(file),
                    Jzvd.SCREEN_NORMAL,
                    JZMediaICatchPlayback::class.java
                )
            }

            is AbstractIcatchV77Protocol -> {
                LogUtils.log("ICATCH_V77 Playback ${mDeviceMediaModel?.playbackUrl}")
                binding.deviceVideo.setUp(
                    mDeviceMediaModel!!.playbackUrl,
                    "",
                    Jzvd.SCREEN_NORMAL,
                    JZV77MediaIjk::class.java
                )
            }

            else -> {
                LogUtils.log("Playback ${mDeviceMediaModel?.playbackUrl}")
                binding.deviceVideo.setUp(
                    mDeviceMediaModel!!.playbackUrl,
                    "",
                    Jzvd.SCREEN_NORMAL,
                    JZV77MediaIjk::class.java
                )
            }
        }
        // Looked up on the activity rather than this fragment's binding, because the pager and
        // back button are part of the activity layout.
        mViewPager2 = requireActivity().findViewById(R.id.vp_media_detail)
        mMediaDetailsBack = requireActivity().findViewById(R.id.iv_media_detail_back)
        // The indicator is dismissed only by a thumbnail callback; onLoadingStarted does nothing,
        // so it stays until the load succeeds or fails.
        showNotCancelLoading()
        if (isICatchDeviceProtocol) {
            MiscUtils2.enabled = true
            ImageLoaderUtils.displayImageWithListener(
                mDeviceMediaModel!!.thumbUrl,
                binding.deviceVideo.posterImageView,
                object : ImageLoaderUtils.ImageLoadListener {
                    override fun onLoadingStarted(imageUri: String?, view: View?) {
                    }

                    override fun onLoadingFailed(imageUri: String?, view: View?) {
                        hideLoading()
                    }

                    override fun onLoadingComplete(
                        imageUri: String?,
                        view: View?,
                        loadedImage: Bitmap?
                    ) {
                        hideLoading()
                    }
                })
        } else {
            // The signature is the URL's hash, so the same URL maps to the same cache key and a
            // different URL gets a fresh entry.
            mRequestManager.load(mDeviceMediaModel!!.thumbUrl)
                .signature(ObjectKey(mDeviceMediaModel!!.thumbUrl.hashCode()))
                .listener(object : RequestListener<Drawable?> {

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Failure and success both hide loading and put the player into its normal
                        // state so the poster view is shown; returning false leaves Glide's
                        // default handling of the result in place.
                        hideLoading()
                        binding.deviceVideo.onStateNormal()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        hideLoading()
                        binding.deviceVideo.onStateNormal()
                        return false
                    }
                })
                .into(binding.deviceVideo.posterImageView)
        }
        setVideoListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending poster load into the view and releases every Jzvd player, not just
        // this one.
        mRequestManager.clear(binding.deviceVideo.posterImageView)
        Jzvd.releaseAllVideos()
    }

    override fun onPause() {
        mRequestManager.pauseRequests()
        // For example, with the pager on page 2, the fragment for page 2 pauses in a resumable
        // way, while a neighbouring page 3 fragment pausing releases all videos; a host that is
        // not DeviceMediaDetailsActivity always takes the resumable pause.
        val currentItem = (activity as? DeviceMediaDetailsActivity)?.getCurrentPosition()
        if ((mCurrentPosition == currentItem) || activity !is DeviceMediaDetailsActivity) {
            Jzvd.goOnPlayOnPause()
        } else {
            Jzvd.releaseAllVideos()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resume only requests that onPause paused.
        if (mRequestManager.isPaused) {
            mRequestManager.resumeRequests()
        }
        // Playback resumes only if the player was left paused; other states are untouched.
        if (binding.deviceVideo.state == Jzvd.STATE_PAUSE) {
            Jzvd.goOnPlayOnResume()
        }
        // Unlocks paging and back in case an onPreparing lock was still in force when the fragment
        // paused.
        mViewPager2?.isUserInputEnabled = true
        mMediaDetailsBack?.isEnabled = true
    }
}
