/*
 * Plays one local video as a page of a media detail pager. newInstance packs the media and the
 * page index into the arguments, and initViews reads them back to prepare the Jzvd player with a
 * poster image and the video path. Playback follows the lifecycle through Jzvd's static calls, so
 * pausing, resuming and releasing reach every Jzvd player, not only this one. onPause compares the
 * host activity's currentPosition with this page's index to decide whether all players are
 * released or this one is paused for later.
 */
package com.altavan.akasodv.photo.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.base.BaseFragment
import com.altavan.akasodv.common.loader.model.LocalMedia
import com.altavan.akasodv.photo.databinding.FragmentLocalVideoDetailBinding

private const val DEVICE_MODEL = "param1"
private const val DEVICE_MEDIA = "param2"
private const val DEVICE_CURRENT_POSITION = "param3"

/**
 * 设备里的视频预览
 */
class LocalVideoDetailFragment :
    BaseFragment<FragmentLocalVideoDetailBinding>(FragmentLocalVideoDetailBinding::inflate) {
    private var mDeviceModel: String? = null
    private var mDeviceMediaModel: LocalMedia? = null
    private var mCurrentPosition: Int? = null
    override fun initViews() {
        // 参数解析
        arguments?.let {
            mDeviceModel = it.getString(DEVICE_MODEL)
            // From API 33 the typed getParcelable overload is used, and older releases fall back
            // to the untyped call.
            mDeviceMediaModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(DEVICE_MEDIA, LocalMedia::class.java)
            } else {
                it.getParcelable(DEVICE_MEDIA)
            }
            // getInt yields 0 when the key is missing.
            mCurrentPosition = it.getInt(DEVICE_CURRENT_POSITION)
        }
        binding.sljDeviceVideo.fullscreenButton.visibility = View.GONE
        binding.sljDeviceVideo.progressBar.progressDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.seekbar_jz)
        binding.sljDeviceVideo.bottomProgressBar.progressDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.seekbar_jz)
        // The !! makes a missing media argument throw here, so the fragment has to be built
        // through newInstance. The poster is decoded at most 800x800 pixels from path, while
        // playback uses realPath.
        Glide.with(requireContext()).load(mDeviceMediaModel!!.path).override(800, 800)
            .into(binding.sljDeviceVideo.posterImageView)
        binding.sljDeviceVideo.setUp(mDeviceMediaModel!!.realPath, "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Jzvd.releaseAllVideos()
    }

    override fun onPause() {
        try {
            // Keep playback only when this page is the one currently selected
            if (activity is LocalMediaDetailsActivity) {
                val selectedPosition = (activity as LocalMediaDetailsActivity).currentPosition
                // If the pager shows page 2 and this fragment holds position 1, every video is
                // released. If both are 2, the player is paused so that onResume can continue it.
                if (mCurrentPosition == null || mCurrentPosition != selectedPosition) {
                    Jzvd.releaseAllVideos()
                } else {
                    Jzvd.goOnPlayOnPause()
                }
            } else {
                Jzvd.goOnPlayOnPause()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached even when the block above throws, because the exception is only printed.
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Only a player left in the paused state is resumed, and a released or never-started one
        // stays as it is.
        if (binding.sljDeviceVideo.state == Jzvd.STATE_PAUSE) {
            Jzvd.goOnPlayOnResume()
        }
    }

    companion object {
        /**
         * @param param2 The local media to play.
         * @param param3 The position of this page.
         * @return A new instance of fragment LocalVideoDetailFragment.
         */
        @JvmStatic
        fun newInstance(param2: LocalMedia, param3: Int): LocalVideoDetailFragment {
            return LocalVideoDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(DEVICE_MEDIA, param2)
                    putInt(DEVICE_CURRENT_POSITION, param3)
                }
            }
        }
    }
}
