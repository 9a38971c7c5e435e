/*
 * Wraps Glide calls that load images into ImageViews with fixed shape options, and writes a Bitmap
 * to a file. The loaders differ in model type and in their options: none, a circle crop, the
 * shared option radius, or a center crop with a 20 or 30 pixel corner radius plus an error
 * drawable. The thumbnail variants pass the shared requestBuilder, and the video variants also
 * apply options. save prepares its target with createFileByDeleteOldFile, which relies on
 * createOrExistsDir, before compressing into it.
 */
package com.altavan.akasodv.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.base.BaseApplication
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy

object GlideUtils {

    /**
     * Passes the model to Glide with no request options, so Glide's default caching and scaling
     * apply. The Int overload loads an Android resource id.
     */
    fun loadImage(context: Context, imageView: ImageView, imgUri: String) {
        Glide.with(context)
            .load(imgUri)
            .into(imageView)
    }
    fun loadImage(context: Context, imageView: ImageView, imgUri: Int) {
        Glide.with(context)
            .load(imgUri)
            .into(imageView)
    }
    fun loadImage(context: Context, imageView: ImageView, imgUri: Bitmap) {
        Glide.with(context)
            .load(imgUri)
            .into(imageView)
    }

    fun loadCircleImage(context: Context, imageView: ImageView, imgUri: Int) {
        Glide.with(context)
            .load(imgUri)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageView)
    }
    fun loadCircleImage(context: Context, imageView: ImageView, imgUri: String) {
        Glide.with(context)
            .load(imgUri)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(imageView)
    }
    /**
     * Uses the shared option with no error drawable. The Bitmap overload below instead
     * center-crops with a fixed radius of 20.
     */
    fun loadRoundImage(context: Context, imageView: ImageView, imgUri: String) {
        Glide.with(context)
            .load(imgUri)
            .apply(option)
            .into(imageView)
    }
    fun loadRoundImage(context: Context, imageView: ImageView, imgUri: Int) {
        Glide.with(context)
            .load(imgUri)
            .apply(option)
            .into(imageView)
    }
    fun loadRoundImage(context: Context, imageView: ImageView, imgUri: File) {
        Glide.with(context)
            .load(imgUri)
            .apply(option)
            .into(imageView)
    }
    fun loadRoundImage(context: Context, imageView: ImageView, imgUri: Uri) {
        Glide.with(context)
            .load(imgUri)
            .apply(option)
            .into(imageView)
    }

    /**
     * RoundedCorners takes its radius in pixels, so 20 here is used as given, while option's
     * radius comes from ScreenUtils.dip2px(10f).
     */
    fun loadRoundImage(context: Context, imageView: ImageView, imgUri: Bitmap) {
        Glide.with(context)
            .load(imgUri)
            .error(R.drawable.icon_load_fail)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(20))) // 居中裁剪并圆角 20
            .into(imageView)
    }

    fun loadRoundImageInCenterCrop(context: Context, imageView: ImageView, imgUri: String) {
        Glide.with(context)
            .load(imgUri)
            .error(R.drawable.icon_load_fail)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(20))) // 居中裁剪并圆角 20
            .into(imageView)
    }

    fun loadRoundImageInCenterCrop(context: Context, imageView: ImageView, imgUri: File) {
        Glide.with(context)
            .load(imgUri)
            .error(R.drawable.icon_load_fail)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(20))) // 居中裁剪并圆角 20
            .into(imageView)
    }

    // 先加载缩略图 再加载高清图
    fun loadRoundImageInCenterCropThumbnail(context: Context, imageView: ImageView, imgUri: String) {
        // 先加载缩略图 再加载高清图
        Glide.with(context)
            .load(imgUri)
            .thumbnail(requestBuilder)
            .error(R.drawable.icon_load_fail)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(20))) // 居中裁剪并圆角 20
            .into(imageView)
    }

    // 先加载缩略图 再加载高清图
    fun loadNetVideoFirst(context: Context, imageView: ImageView, imgUri: String) {
        // Same as loadRoundImageInCenterCropThumbnail, except that options is applied to this request.
        val transform1 = Glide.with(context)
            .load(imgUri)
            .apply(options)
            .error(R.drawable.icon_load_fail)
            .thumbnail(requestBuilder)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(20))) // 居中裁剪并圆角 20
        transform1.into(imageView)
    }

    // 先加载缩略图 再加载高清图
    fun loadNetVideoFirstRound30(context: Context, imageView: ImageView, imgUri: String) {
        Glide.with(context)
            .load(imgUri)
            .apply(options)
            .error(R.drawable.icon_load_fail)
            .thumbnail(requestBuilder)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(30))) // 居中裁剪并圆角 30
            .into(imageView)
    }

    /**
     * Matches the thumbnail loader above but with a 30 pixel radius. The Int overload below loads
     * a resource id.
     */
    fun loadRoundImageInCenterCropThumbnailRound30(
        context: Context,
        imageView: ImageView,
        imgUri: String
    ) {
        // 先加载缩略图 再加载高清图
        Glide.with(context)
            .load(imgUri)
            .thumbnail(requestBuilder)
            .error(R.drawable.icon_load_fail)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(30))) // 居中裁剪并圆角 30
            .into(imageView)
    }

    fun loadRoundImageInCenterCropThumbnailRound30(
        context: Context,
        imageView: ImageView,
        imgUri: Int
    ) {
        Glide.with(context)
            .load(imgUri)
            .thumbnail(requestBuilder)
            .error(R.drawable.icon_load_fail)
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(30))) // 居中裁剪并圆角 30
            .into(imageView)
    }

    /**
     * Built once when GlideUtils is first initialised, together with options and requestBuilder.
     * Because requestBuilder calls Glide.with(BaseApplication.mAppContext) at that moment, that
     * context is read on first use of GlideUtils.
     */
    val option: RequestOptions = RequestOptions()
        .transform(RoundedCorners(ScreenUtils.dip2px(10f)))

    /**
     * save 保存图片
     *
     * @param src         源图片
     * @param file        要保存到的文件
     * @param format      格式
     * @param recycle      是否回收
     * @return true: 成功<br></br>false: 失败
     */
    fun save(
        src: Bitmap, file: File,
        format: Bitmap.CompressFormat?, quality: Int, recycle: Boolean
    ): Boolean {
        // A bitmap with zero width or height, or one already recycled, is rejected before any file
        // is touched, so an existing file at the path survives these cases.
        if (isEmptyBitmap(src)) return false
        if (src.isRecycled) {
            return false
        }
        // Past this call, any old file at the path is already deleted, even if compression later
        // fails.
        if (!createFileByDeleteOldFile(file)) return false
        var os: OutputStream? = null
        var ret = false
        try {
            os = BufferedOutputStream(FileOutputStream(file))
            // A null format, or a compress call that returns false, leaves ret false. quality is
            // passed unchanged to Bitmap.compress.
            if (format == null || !src.compress(format, quality, os)) {
                ret = false
            } else {
                ret = true
            }
            // The bitmap is recycled after compression whether or not it succeeded. It is not
            // recycled when opening the stream threw, because control jumps to the catch.
            if (recycle && !src.isRecycled) {
                src.recycle()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Closing in finally flushes the buffered stream. An IOException there is only
                // printed, so ret still reports the compress result.
                os?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ret
    }

    /**
     * isEmptyBitmap 判断bitmap对象是否为空
     *
     * @param src 源图片
     * @return true: 是<br></br>false: 否
     */
    private fun isEmptyBitmap(src: Bitmap?): Boolean {
        return src == null || src.width == 0 || src.height == 0
    }

    /**
     * createFileByDeleteOldFile 根据文件路径删除旧文件创建新文件（文件）
     *
     * @param file 文件
     * @return true: 成功<br></br>false: 失败
     */
    fun createFileByDeleteOldFile(file: File?): Boolean {
        // The old file is deleted before the parent directory is checked. A path whose parentFile
        // is null fails at createOrExistsDir.
        if (file == null) return false
        // 文件存在并且删除失败返回false
        if (file.exists() && !file.delete()) return false
        // 创建目录失败返回false
        if (!createOrExistsDir(file.parentFile)) return false
        try {
            return file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * 如果目录不存在的话，就新建一个目录
     *
     * @param file 文件
     * @return 创建目录标志
     */
    fun createOrExistsDir(file: File?): Boolean {
        // Returns true for an existing directory and false when the path exists as a plain file.
        // Otherwise mkdirs creates every missing ancestor.
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }

    /**
     * skipMemoryCache keeps results out of the memory cache, and DiskCacheStrategy.ALL stores both
     * source and transformed data on disk. frame asks for the video frame at that time in
     * microseconds, and centerCrop scales to fill the view.
     */
    private val options: RequestOptions = RequestOptions()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .frame(1000000L)
        .centerCrop()

    // 缩略图请求，尺寸为原图的 0.1 倍
    @SuppressLint("StaticFieldLeak")
    val requestBuilder: RequestBuilder<Drawable> =
        Glide.with(BaseApplication.mAppContext)
            .asDrawable()
            .sizeMultiplier(0.1f)
}
