/*
 * Shows one local media item full screen: an image is loaded by Glide into the photo view, and
 * anything else plays in a Jzvd player with a poster thumbnail. The item travels as a Serializable
 * MediaBean inside a Bundle that is nested in the Intent extras, both under MEDIA_PARAMS.
 * toPhotoPreviewActivity builds that nesting and initViews unpacks it, so the two must stay in
 * step. Share opens a bottom sheet that checks login and video size before handing the item to
 * PublishWorkActivity. Back presses and destruction are routed through Jzvd so the player can
 * handle them.
 */
package com.altavan.akasodv.photo.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Size
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.MediaBean
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.MediaLoader
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.StorageUtils
import com.altavan.akasodv.common.utils.ThumbnailLoader
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.common.widget.Alert
import com.altavan.akasodv.photo.R as PhotoR
import com.altavan.akasodv.photo.databinding.ActivityPhotoPreviewBinding
import com.altavan.akasodv.photo.present.CommonPresenter
import java.io.File

/**
 * #  @Function: 预览图片
 */
@Deprecated(message = "需求改来改去")
class PhotoPreviewActivity :
    BaseMvpActivity<BaseView, CommonPresenter, ActivityPhotoPreviewBinding>(ActivityPhotoPreviewBinding::inflate),
    BaseView {

    override fun createPresenter() = CommonPresenter()

    override fun initViews() {
        // The nested Bundle is a precondition: an Intent that toPhotoPreviewActivity did not build
        // has no such extra and throws here.
        val bundle =
            intent.getBundleExtra(MEDIA_PARAMS)!!
        // API 33 and later use the typed overload, while older releases use the untyped call and a
        // cast. Either way a missing key yields null, and the !! below throws.
        val media = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(MEDIA_PARAMS, MediaBean::class.java)
        } else {
            bundle.getSerializable(MEDIA_PARAMS) as MediaBean?
        }
        binding.ivBack.setOnClickListener { finish() }
        // Only IMAGE takes this branch; every other type is treated as a video.
        if (media!!.type == MediaBean.TYPE.IMAGE) {
            binding.photoView.visibility = View.VISIBLE
            binding.ivPreviewVideo.visibility = View.GONE
            Glide.with(this).load(File(media.path)).into(binding.photoView)
        } else {
            binding.photoView.visibility = View.GONE
            binding.ivPreviewVideo.visibility = View.VISIBLE
            // Hides the player's back, fullscreen and title views, leaving only playback and
            // progress controls.
            binding.ivPreviewVideo.backButton.visibility = View.GONE
            binding.ivPreviewVideo.fullscreenButton.visibility = View.GONE
            binding.ivPreviewVideo.titleTextView.visibility = View.GONE
            binding.ivPreviewVideo.posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            binding.ivPreviewVideo.progressBar.progressDrawable =
                ContextCompat.getDrawable(this, R.drawable.seekbar_jz)
            binding.ivPreviewVideo.bottomProgressBar.progressDrawable =
                ContextCompat.getDrawable(this, R.drawable.seekbar_jz)

            // Tries the ThumbnailLoader bitmap for the path first, then the MediaStore thumbnail
            // for the item's id at a requested 800x800. If neither exists, the activity toasts and
            // finishes. The return also skips player setup and the share listener.
            val thumb =
                if (ThumbnailLoader.getInstance().getLocalVideoBitmap(media.path) == null) {
                    val mediaStoreThumb = MediaLoader.loadVideoThumbnail(
                        this,
                        media.id,
                        Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media.id.toString()),
                        Size(800, 800),
                    )
                    if (mediaStoreThumb == null) {
                        ToastUtils.showToast(this, getString(PhotoR.string.string_87))
                        finish()
                        return
                    }
                    mediaStoreThumb
                } else {
                    // Calls the loader again rather than reusing the first result; this relies on
                    // it still returning a non-null bitmap.
                    ThumbnailLoader.getInstance().getLocalVideoBitmap(media.path)!!
                }
            GlideUtils.loadImage(this, binding.ivPreviewVideo.posterImageView, thumb)
            // The empty string is the title, which is hidden anyway.
            binding.ivPreviewVideo.setUp(media.path, "")
        }

        binding.ivShare.setOnClickListener {
            setShareDialog(media)
        }

        binding.ivFavorite.setOnClickListener {
        }
    }

    override fun onError(result: String) {
    }

    override fun showProgressDialog() {
    }

    override fun hideProgressDialog() {
    }

    /**
     * Jzvd.backPress returns true when the player consumed the press, so the activity only closes
     * when the player did not.
     */
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases players after the base teardown so no video keeps playing once the activity is
        // gone.
        Jzvd.releaseAllVideos()
    }

    companion object {
        const val MEDIA_PARAMS = "media_params"

        fun toPhotoPreviewActivity(ctx: Context, mediaBean: MediaBean) {
            val bundle = Bundle()
            bundle.putSerializable(MEDIA_PARAMS, mediaBean)
            val intent = Intent(ctx, PhotoPreviewActivity::class.java)
            intent.putExtra(MEDIA_PARAMS, bundle)
            ctx.startActivity(intent)
        }
    }

    /**
     * The sheet has a single item, so index 0 is the publish path and any other index only shows a
     * notice.
     */
    private fun setShareDialog(media: MediaBean) {
        Alert(this).builder(Alert.Type.BOTTOM).addItem("ExampleCam")
            .setOnItemClickListener { _, which ->
                if (which == 0) {
                    if (!MiscUtils2.isLoggedIn()) {
                        UtilsKt.showNoLoginTips(supportFragmentManager, this)
                        return@setOnItemClickListener
                    }
                    // 超过300MB的视频不能发布
                    if (media.type == MediaBean.TYPE.VIDEO && StorageUtils.bytesToMb(media.size) > 300.0) {
                        // The check uses a strict greater-than, so a video of exactly 300.0 MB as
                        // reported by bytesToMb may still be published.
                        ToastUtils.showToast(this, getString(PhotoR.string.string_13))
                    } else {
                        PublishWorkActivity.toPublicationActivity(this, media)
                    }
                } else {
                    ToastUtils.showToast(this@PhotoPreviewActivity, getString(PhotoR.string.stay_tuned))
                }
            }
            .show()
    }
}
