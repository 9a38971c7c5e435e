/*
 * Displays one local image from the detail pager with Glide and shows a loading indicator until
 * the request succeeds or fails. newInstance packs the media item and its position into the
 * arguments, and initViews reads them back and starts the load. The fragment's Glide requests are
 * paused in onPause and resumed in onResume.
 */
package com.altavan.akasodv.photo.ui

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.altavan.akasodv.common.base.BaseFragment
import com.altavan.akasodv.common.loader.model.LocalMedia
import com.altavan.akasodv.photo.databinding.FragmentLocalImageDetailBinding
import kotlin.jvm.JvmStatic

/**
 * Argument keys shared by newInstance and initViews.
 */
private const val DEVICE_MEDIA = "param1"
private const val DEVICE_CURRENT_POSITION = "param2"


class LocalImageDetailFragment : BaseFragment<FragmentLocalImageDetailBinding>(FragmentLocalImageDetailBinding::inflate) {
    private var mDeviceMedia: LocalMedia? = null
    private var mCurrentPosition: Int = 0
    private var mRequestManager: RequestManager? = null

    /**
     * Both callbacks hide the loader and return false, so Glide still hands the image or the error
     * result to the target view.
     */
    private val requestListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean,
        ): Boolean {
            hideLoading()
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean,
        ): Boolean {
            hideLoading()
            return false
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(param1: LocalMedia, param2: Int) =
            LocalImageDetailFragment().apply {
                arguments =
                    Bundle().apply {
                        putParcelable(DEVICE_MEDIA, param1)
                        putInt(DEVICE_CURRENT_POSITION, param2)
                    }
            }
    }

    override fun initViews() {
        arguments?.let {
            // From API 33 the typed getParcelable is used, and older versions use the untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mDeviceMedia = it.getParcelable(DEVICE_MEDIA, LocalMedia::class.java)
            } else {
                mDeviceMedia = it.getParcelable(DEVICE_MEDIA)
            }
            mCurrentPosition = it.getInt(DEVICE_CURRENT_POSITION)
        }

        showLoading()
        mRequestManager = Glide.with(this)
        // Needs the media argument from newInstance, since it is dereferenced with !!. The cache
        // signature joins fileName and size, for example "a.jpg" and 2048 give "a.jpg2048", so the
        // same path with a different size loads fresh instead of from the cache.
        mRequestManager!!.load(mDeviceMedia!!.realPath).signature(ObjectKey(mDeviceMedia!!.fileName + mDeviceMedia!!.size))
            .listener(requestListener).into(binding.ivDeviceDetail)
    }

    override fun onPause() {
        super.onPause()
        mRequestManager?.pauseRequests()
    }

    override fun onResume() {
        super.onResume()
        // Resumes requests only when onPause paused them, and does nothing before initViews has
        // created the manager.
        if (mRequestManager != null && mRequestManager!!.isPaused) {
            mRequestManager?.resumeRequests()
        }
    }
}
