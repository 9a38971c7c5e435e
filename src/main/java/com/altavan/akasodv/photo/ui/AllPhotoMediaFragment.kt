/*
 * Shows the device's local images in a three-column grid, loading them through LocalMediaLoader2
 * in pages of 60 and appending each page to a shared list that backs the adapter. A
 * pull-to-refresh reloads the grid from page 1, and the grid's preload callback fetches the next
 * page. An EventBus event fills the list only while it is still empty. Tapping a tile either opens
 * LocalMediaDetailsActivity or hands the chosen item back to the host activity as a result,
 * depending on the second argument passed to newInstance.
 */
package com.altavan.akasodv.photo.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.callback.ListCompletion
import loader.LocalMediaLoader2
import loader.MediaChooseMode
import loader.MediaTypeUtils
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.Glide
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.loader.model.LocalMedia
import com.altavan.akasodv.common.loader.model.SelectorConfig
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.MediaBean
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.common.widget.RecyclerPreloadView
import com.altavan.akasodv.photo.R
import com.altavan.akasodv.photo.databinding.FragmentAllLocalMediaBinding
import com.altavan.akasodv.photo.present.LoadMediaPresent
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.load.MultiTransformation

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val MEDIA_TYPE = "media_type"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [AllPhotoMediaFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AllPhotoMediaFragment :
    BaseMvpFragment<BaseView, LoadMediaPresent, FragmentAllLocalMediaBinding>(
        FragmentAllLocalMediaBinding::inflate
    ), BaseView,
    RecyclerPreloadView.OnRecyclerViewPreloadMoreListener {
    private var param1 = 0
    var param2 = 0
    /**
     * Built in initRv over the same list instance that the load callbacks change in place, so each
     * change becomes visible only after one of the notify calls.
     */
    var adapter: BaseRecyclerViewAdapter<LocalMedia>? = null
    private lateinit var mLoad: LocalMediaLoader2
    private var page = 1
    /**
     * Runs from initViews, before the loader exists. No data is requested here; the list stays
     * empty until a refresh or the permission event.
     */
    private fun initRv() {
        val screenWidth = resources.displayMetrics.widthPixels
        adapter = BaseRecyclerViewAdapter(list, object : BaseRecyclerViewAdapter.ViewBinder<LocalMedia> {
            override fun getLayoutId(type: Int): Int = R.layout.photo_video_item_view
            override fun onBindViewHolder(
                model: LocalMedia?,
                vh: BaseViewHolder?,
                type: Int,
                position: Int
            ) {
                val ivMedia = vh?.getView(R.id.iv_local_photo_video) as ImageView?
                val ivVideo = vh?.getView(R.id.iv_play) as ImageView?
                ivMedia!!.layoutParams.apply {
                    // Fits three tiles in the screen width minus 40dp. For example, on a 1080px
                    // screen where dip2px gives 120 for 40f, 9 for 3f and 18 for 6f, the width is
                    // 960 / 3 - 9 = 311px and the height is 320 - 18 = 302px.
                    width = (screenWidth - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(3f)
                    height = (screenWidth - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(6f)
                }.let {
                    ivMedia.layoutParams = it
                }
                // Shows the play overlay only for video mime types. It must be set on both
                // branches because recycled holders keep the visibility from their previous item.
                if (MediaTypeUtils.isVideo(model!!.mimeType)) {
                    ivVideo!!.visibility = View.VISIBLE
                } else {
                    ivVideo!!.visibility = View.GONE
                }
                Glide.with(requireContext())
                    .load(model.path)
                    .override(200, 200)
                    .centerCrop()
                    .error(R.drawable.icon_load_fail)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(20)))
                    .into(ivMedia)
                // The listener captures this binding's model and position. It is set again on
                // every bind, so a recycled view never acts on an older item.
                ivMedia.setOnClickListener {
                    val type =
                        if (MediaTypeUtils.isVideo(model.mimeType)) MediaBean.TYPE.VIDEO else MediaBean.TYPE.IMAGE
                    val mb = MediaBean(
                        type,
                        model.realPath,
                        null,
                        model.duration.toInt(),
                        model.size,
                        model.fileName,
                        model.dateAddedTime,
                        model.id
                    )
                    // When param2 is 1, only the adapter position is passed to the details screen
                    // and the MediaBean built above is not used.
                    if (param2 == 1) {
                        LocalMediaDetailsActivity.toLocalMediaDetailsActivity(
                            requireContext(),
                            position,
                            1
                        )
                        return@setOnClickListener
                    }
                    // Wraps the MediaBean in a Bundle under "select_media_params", then puts that
                    // Bundle into the result Intent under the same key.
                    val args = Bundle()
                    args.putSerializable("select_media_params", mb)
                    val intent = Intent()
                    intent.putExtra("select_media_params", args)
                    // Returns result code 1108 to whatever started the host activity, then closes
                    // it.
                    activity!!.setResult(1108, intent)
                    activity!!.finish()
                }
            }
        })
        // The three columns here match the divide-by-three in the tile size above.
        binding.rvPhotoLocalMedia.layoutManager = GridLayoutManager(requireContext(), 3)
        (binding.rvPhotoLocalMedia.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        binding.rvPhotoLocalMedia.adapter = adapter
        // Paging is driven by the RecyclerPreloadView callback, not by the refresh layout's
        // load-more, which initViews turns off.
        binding.rvPhotoLocalMedia.setOnRecyclerViewPreloadListener(this)
    }


    override fun createPresenter(): LoadMediaPresent = LoadMediaPresent()

    override fun hideProgressDialog() {
        TODO("Not yet implemented")
    }

    override fun initViews() {
        initRv()

        val config = SelectorConfig()
        config.chooseMode = MediaChooseMode.ofImage()
        // Set up with an image-only choose mode. Every load call on it comes after this line, so
        // using mLoad earlier would throw because it is lateinit.
        mLoad = LocalMediaLoader2(requireContext(), config)
         binding.srlLoadMore.setEnableLoadMore(false)
        binding.srlLoadMore.setOnRefreshListener {
            showLoading()
            page = 1
            mLoad.loadPageMedia(-1L,
                page,
                60,
                object : ListCompletion<LocalMedia>() {
                    override fun onComplete(result: ArrayList<LocalMedia>, isHasMore: Boolean) {
                        // A refresh replaces the whole list, because page was reset to 1 just
                        // above.
                        list.clear()
                        list.addAll(result)
                        adapter?.notifyDataSetChanged()
                        binding.srlLoadMore.finishRefresh()
                        hideLoading()
                        // Turns preloading on or off from the loader's hasMore flag, so
                        // onRecyclerViewPreloadMore stops firing after the last page.
                        binding.rvPhotoLocalMedia.setEnabledLoadMore(isHasMore)
                    }
                })
        }
    }

    /**
     * This single list is shared by the adapter and all three load callbacks.
     */
    val list = ArrayList<LocalMedia>()

    override fun isRegisterEventBus(): Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getInt(MEDIA_TYPE)
            param2 = it.getInt(ARG_PARAM2)
        }
    }

    override fun onError(result: String) {
        TODO("Not yet implemented")
    }

    /**
     * Runs on the main thread. The empty-list check keeps a repeated event from appending the
     * first page a second time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventModel: EventModel<Int>) {
        if (eventModel.eventKey == "get_permission_refresh_local_photo") {
            if (list.isEmpty()) {
                page = 1
                mLoad.loadPageMedia(-1L,
                    page,
                    60,
                    object : ListCompletion<LocalMedia>() {
                        override fun onComplete(result: ArrayList<LocalMedia>, isHasMore: Boolean) {
                            list.addAll(result)
                            adapter?.notifyDataSetChanged()
                            binding.rvPhotoLocalMedia.setEnabledLoadMore(isHasMore)
                        }
                    })
            }
        }
    }

    /**
     * Increments page before requesting it, so after the first page of 60 the next call asks for
     * page 2 with the same size.
     */
    override fun onRecyclerViewPreloadMore() {
        page++
        mLoad.loadPageMedia(-1L,
            page,
            60,
            object : ListCompletion<LocalMedia>() {
                override fun onComplete(result: ArrayList<LocalMedia>, isHasMore: Boolean) {
                    // The size is captured before adding items, so the insert notice covers only
                    // the new rows. For example, 60 existing items plus 60 new ones notifies the
                    // range starting at 60 with count 60.
                    val start = list.size
                    list.addAll(result)
                    adapter!!.notifyItemRangeInserted(start, result.size)
                    binding.rvPhotoLocalMedia.setEnabledLoadMore(isHasMore)
                }
            })
    }

    override fun showProgressDialog() {
        TODO("Not yet implemented")
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment AllPhotoMediaFragment.
         */
        @JvmStatic
        fun newInstance(param1: Int, param2: Int) =
            AllPhotoMediaFragment().apply {
                // Arguments go in a Bundle instead of the constructor, so the values are still
                // available to onCreate when the system recreates the fragment.
                arguments = Bundle().apply {
                    putInt(MEDIA_TYPE, param1)
                    putInt(ARG_PARAM2, param2)
                }
            }
    }
}
