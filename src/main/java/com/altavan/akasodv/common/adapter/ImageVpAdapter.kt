/*
 * Pages the files of a moments item in a ViewPager, giving each page its own zoomable PhotoView
 * filled by Glide. For each file it picks one URL: oldUrl when it has any characters, otherwise
 * newUrl. One progress Alert is created on the first instantiateItem call and shared by all pages.
 * It is shown as each page is created, and the common Glide listener dismisses it on success or
 * failure. The PhotoView is returned as the page key, which is what isViewFromObject and
 * destroyItem rely on.
 */
package com.altavan.akasodv.common.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.altavan.akasodv.common.model.MomentsNetModel
import com.altavan.akasodv.common.widget.Alert
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

/**
 * 图片适配器
 */
class ImageVpAdapter(val list:List<MomentsNetModel.DataBean.ListBean.FilesBean>,val context: Context) : PagerAdapter() {

    /**
     * A single lazily built dialog for every page, so a load finishing on one page dismisses it
     * for all.
     */
    var loading: Alert? = null

    val listener: RequestListener<Drawable> = object :RequestListener<Drawable>{
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            loading?.dissmiss()
            // False lets Glide still deliver the failure or the drawable to the PhotoView target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            loading?.dissmiss()
            return false
        }

    }

    override fun destroyItem(container: ViewGroup,position: Int, o: Any) {
        val childCount = container.childCount
        for (i in 0 until childCount) {
            val child = container.getChildAt(i)
            if(child == o){
                container.removeView(child)
                break
            }
        }
    }

    override fun getCount(): Int = list.size


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (loading == null) {
            loading = Alert(context).builder(Alert.Type.PROGRESS)
                .setProgressTextGone()
        }

        val model = list[position]

        val photoView = PhotoView(context)
        loading!!.show()

        // oldUrl takes precedence whenever it is non-empty; only an oldUrl of length zero falls
        // through to newUrl, which is loaded without any check of its own.
        if(model.oldUrl.isNotEmpty()){
            Glide.with(context)
                .load(model.oldUrl)
                .listener(listener)
                .into(photoView)
        }else{
            Glide.with(context)
                .load(model.newUrl)
                .listener(listener)
                .into(photoView)
        }

        container.addView(photoView)
        return photoView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
