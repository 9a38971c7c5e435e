/*
 * Pages a list of image URLs in a ViewPager, creating one zoomable PhotoView per page and loading
 * its URL into it with Glide. A single progress Alert is built on the first instantiateItem call
 * and shown each time a page is created. The shared Glide listener dismisses it whether the load
 * succeeds or fails. The PhotoView is also the page key handed back to the pager, so
 * isViewFromObject compares by equality and destroyItem searches the container's children for that
 * view.
 */
package com.altavan.akasodv.common.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.altavan.akasodv.common.widget.Alert
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

/**
 * 图片适配器
 */
class FileImageAdapter(val list:ArrayList<String>, val context: Context) : PagerAdapter() {

    /**
     * One dialog for all pages, so the first load to finish hides it even while a neighbouring
     * page created at the same time is still loading.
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
            // Returning false lets Glide carry on with its default handling, so the target still
            // receives the error drawable or the image.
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


    /**
     * Removes only the child equal to the page key; if no child matches, the container is left
     * unchanged.
     */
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

        val url = list[position]

        val photoView = PhotoView(context)
        // Shown before the request is made and hidden only by the listener, so every created page
        // triggers one show and one dismiss.
        loading!!.show()
        Glide.with(context)
            .load(url)
            .listener(listener)
            .into(photoView)

        container.addView(photoView)
        return photoView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
