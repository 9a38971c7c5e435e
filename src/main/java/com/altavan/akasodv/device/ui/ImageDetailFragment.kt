/*
 * Shows one device photo at full size with Glide, reading the media model and its position from
 * the arguments that newInstance sets. A non-cancellable loading indicator is shown before the
 * request and hidden by the listener on success or failure. The request manager pauses with the
 * fragment and resumes when it comes back.
 */
package com.altavan.akasodv.device.ui

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import com.altavan.akasodv.common.device.DeviceAddress
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.altavan.akasodv.common.base.BaseFragment
import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.device.databinding.FragmentImageDetailBinding
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target

/**
 * Argument keys shared by newInstance and initViews.
 */
private const val DEVICE_MEDIA = "param1"
private const val DEVICE_CURRENT_POSITION = "param2"

class ImageDetailFragment :
    BaseFragment<FragmentImageDetailBinding>(FragmentImageDetailBinding::inflate) {


    private var mDeviceMedia: DeviceMediaModel? = null
    private var mCurrentPosition: Int = 0
    private var mRequestManager: RequestManager? = null

    override fun initViews() {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mDeviceMedia = it.getSerializable(DEVICE_MEDIA, DeviceMediaModel::class.java)
            } else {
                mDeviceMedia =
                    @Suppress("DEPRECATION") it.getSerializable(DEVICE_MEDIA) as DeviceMediaModel?
            }
            mCurrentPosition = it.getInt(DEVICE_CURRENT_POSITION)
        }
        showNotCancelLoading()
        mRequestManager = Glide.with(this)
        // The signature uses the hash of sourceUrl, so cached entries are keyed to that path;
        // mDeviceMedia must be present in the arguments or the !! throws.
        mRequestManager!!.load(DeviceAddress.url(mDeviceMedia!!.sourceUrl))
            .signature(ObjectKey(mDeviceMedia!!.sourceUrl.hashCode())).listener(requestListener)
            .into(binding.deviceDetail)
    }

    override fun onPause() {
        super.onPause()
        // Stops in-flight loads while the fragment is not in front.
        mRequestManager?.pauseRequests()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only if paused, so the first onResume after initViews leaves the running request
        // alone.
        if (mRequestManager?.isPaused == true) {
            mRequestManager?.resumeRequests()
        }
    }

    /**
     * Both callbacks return false, so Glide still puts the drawable or error result on the target;
     * they only hide the loading indicator.
     */
    private val requestListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            hideLoading()
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            hideLoading()
            return false
        }
    }


    companion object {
        /**
         * Stores the media model as a serializable argument and the position as an int, so the
         * fragment can be recreated from its arguments.
         */
        @JvmStatic
        fun newInstance(param1: DeviceMediaModel, param2: Int) =
            ImageDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(DEVICE_MEDIA, param1)
                    putInt(DEVICE_CURRENT_POSITION, param2)
                }
            }
    }
}
