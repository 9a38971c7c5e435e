/*
 * Shows the device's local videos as a three-column grid of rounded thumbnails, loaded sixty at a
 * time through LocalMediaLoader2, and sends a tapped item either to a details screen or back to
 * the calling activity. Items live in the shared list, which the adapter reads directly. Every
 * load callback edits that list and then notifies the adapter. The first page is fetched when a
 * permission event arrives while the list is empty, or when the swipe layout refreshes. Later
 * pages come from the recycler's preload callback, which bumps page before each request.
 */
package com.altavan.akasodv.photo.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import loader.LocalMediaLoader2
import loader.MediaChooseMode
import loader.MediaTypeUtils

import app.callback.ListCompletion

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

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.bumptech.glide.load.MultiTransformation

/**
 * Argument keys that newInstance writes and onCreate reads back for the two integer arguments.
 */
private const val MEDIA_TYPE = "media_type"

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [AllVideoMediaFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AllVideoMediaFragment :
    BaseMvpFragment<BaseView, LoadMediaPresent, FragmentAllLocalMediaBinding>(
        FragmentAllLocalMediaBinding::inflate
    ), BaseView,
    RecyclerPreloadView.OnRecyclerViewPreloadMoreListener {

    // TODO: Rename and change types of parameters
    private var param1 = 0
    /**
     * Read from arguments in onCreate; on click, 1 opens the details screen and any other value
     * returns the picked item as an activity result.
     */
    var param2 = 0
    var adapter: BaseRecyclerViewAdapter<LocalMedia>? = null
    /**
     * Backing data for the adapter; it is changed in place and never replaced, so the adapter
     * always reads this same instance.
     */
    val list = ArrayList<LocalMedia>()
    /**
     * One-based page index sent to the loader; it is reset to 1 before a first-page load and
     * incremented before each further page.
     */
    private var page = 1
    /**
     * Assigned in initViews; onEvent, the refresh listener and preload all call it, so none of
     * them may run before that.
     */
    private lateinit var mLoad: LocalMediaLoader2
    private fun initRv() {
        // Captured once here and reused by every bind to size the cells.
        val widthPixels = resources.displayMetrics.widthPixels
        adapter = BaseRecyclerViewAdapter<LocalMedia>(
            list,
            object : BaseRecyclerViewAdapter.ViewBinder<LocalMedia> {
                override fun getLayoutId(type: Int): Int {
                    return R.layout.photo_video_item_view
                }

                override fun onBindViewHolder(
                    model: LocalMedia?,
                    viewHolder: BaseViewHolder?,
                    type: Int,
                    position: Int
                ) {
                    val iv = viewHolder?.getView<ImageView>(R.id.iv_local_photo_video)
                    val ivPlay = viewHolder?.getView<ImageView>(R.id.iv_play)
                    val layoutParams = iv!!.layoutParams
                    // Each cell is a third of the screen width after removing 40 dp, then trimmed
                    // by 3 dp for width and 6 dp for height. If dip2px(40f) returns 120,
                    // dip2px(3f) returns 9 and dip2px(6f) returns 18 on a 1080-pixel screen, the
                    // cell is (1080 - 120) / 3 - 9 = 311 wide and 302 high.
                    layoutParams.width =
                        (widthPixels - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(3f)
                    layoutParams.height =
                        (widthPixels - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(6f)
                    iv.layoutParams = layoutParams
                    // The play badge is shown only for video MIME types and is explicitly hidden
                    // otherwise, since a recycled holder may still carry the previous item's
                    // state.
                    if (MediaTypeUtils.isVideo(model!!.mimeType)) {
                        ivPlay!!.visibility = View.VISIBLE
                    } else {
                        ivPlay!!.visibility = View.GONE
                    }
                    // Decodes at 200 by 200 and applies center crop plus 20-pixel rounded corners
                    // together; if loading fails, the fail icon is shown instead.
                    Glide.with(requireContext())
                        .load(model.path)
                        .override(200, 200)
                        .centerCrop()
                        .error(R.drawable.icon_load_fail)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(20)))
                        .into(iv)
                    // The listener is set again on every bind and captures this bind's model and
                    // position, so a recycled view always reports its current item.
                    iv.setOnClickListener {
                        val mediaTYPE = if (MediaTypeUtils.isVideo(
                                model.mimeType
                            )
                        ) {
                            MediaBean.TYPE.VIDEO
                        } else {
                            MediaBean.TYPE.IMAGE
                        }
                        // Built from the clicked item's real path, its duration narrowed to Int,
                        // size, name, added time and id; the third field is left null.
                        val mediaBean = MediaBean(
                            mediaTYPE,
                            model.realPath,
                            null,
                            model.duration.toInt(),
                            model.size,
                            model.fileName,
                            model.dateAddedTime,
                            model.id
                        )
                        if (param2 == 1) {
                            // Passes only the adapter position and the constant 2, not the
                            // MediaBean.
                            LocalMediaDetailsActivity.toLocalMediaDetailsActivity(
                                requireContext(), position,
                                2
                            )
                        } else {
                            // The bean is nested in a Bundle under the same key that names the
                            // Intent extra, so the receiver must unwrap both levels with that key.
                            val mediaBundle = Bundle()
                            mediaBundle.putSerializable("select_media_params", mediaBean)
                            val intent2 = Intent()
                            intent2.putExtra("select_media_params", mediaBundle)
                            activity!!.setResult(1108, intent2)
                            activity!!.finish()
                        }

                    }
                }

            })
        // Three spans here match the one-third cell width computed in the binder.
        binding.rvPhotoLocalMedia.layoutManager=GridLayoutManager(requireContext(),3)
        (binding.rvPhotoLocalMedia.getItemAnimator() as SimpleItemAnimator).supportsChangeAnimations =
            false//屏蔽动画
        binding.rvPhotoLocalMedia.adapter = adapter
        // Makes onRecyclerViewPreloadMore the source of every page after the first.
        binding.rvPhotoLocalMedia.setOnRecyclerViewPreloadListener(this)
    }

    override fun hideProgressDialog() {
        TODO("Not yet implemented")
    }

    /**
     * initRv runs first so the adapter exists before any load callback notifies it; this method
     * itself starts no load.
     */
    override fun initViews() {
        initRv()
        val config = SelectorConfig()
        // Restricts the loader to videos.
        config.chooseMode = MediaChooseMode.ofVideo()
        mLoad = LocalMediaLoader2(requireContext(), config)
        binding.srlLoadMore.setEnableRefresh(false)
        binding.srlLoadMore.setOnRefreshListener {
            showLoading()
            page = 1
            // A first-page load replaces the whole list, then enables further preloading only if
            // the loader reports more items.
            mLoad.loadPageMedia(-1, page, 60, object : ListCompletion<LocalMedia>() {
                override fun onComplete(result: ArrayList<LocalMedia>, isHasMore: Boolean) {
                    list.clear()
                    list.addAll(result)
                    adapter?.notifyDataSetChanged()
                    binding.srlLoadMore.finishRefresh()
                    hideLoading()
                    binding.rvPhotoLocalMedia.setEnabledLoadMore(isHasMore)
                }

            })
        }

    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both values stay 0, so clicks take the return-result path.
        arguments?.let {
            param1 = it.getInt(MEDIA_TYPE)
            param2 = it.getInt(ARG_PARAM2)
        }
    }

    override fun onError(result: String) {
        TODO("Not yet implemented")
    }

    override fun showProgressDialog() {
        TODO("Not yet implemented")
    }

    override fun createPresenter(): LoadMediaPresent {
        return LoadMediaPresent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventModel: EventModel<Int>) {
        if (eventModel.eventKey == "get_permission_refresh_local_photo") {
            // Loads only when nothing is shown yet, so repeated permission events neither reload
            // nor duplicate items.
            if (list.isEmpty()) {
                page = 1
                mLoad.loadPageMedia(-1, page, 60, object : ListCompletion<LocalMedia>() {
                    override fun onComplete(result: ArrayList<LocalMedia>, isHasMore: Boolean) {
                        list.clear()
                        list.addAll(result)
                        adapter?.notifyDataSetChanged()
                        binding.rvPhotoLocalMedia.setEnabledLoadMore(isHasMore)
                    }

                })
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment AllVideoMediaFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: Int, param2: Int) =
            AllVideoMediaFragment().apply {
                // Stored as arguments so onCreate reads the values back, including when the system
                // recreates the fragment.
                arguments = Bundle().apply {
                    putInt(MEDIA_TYPE, param1)
                    putInt(ARG_PARAM2, param2)
                }
            }
    }

    override fun onRecyclerViewPreloadMore() {
        // Incremented before the request, so the first preload asks for page 2.
        page++
        mLoad.loadPageMedia(-1, page, 60, object : ListCompletion<LocalMedia>() {
            override fun onComplete(result: ArrayList<LocalMedia>, isHasMore: Boolean) {
                list.addAll(result)
                // The range starts at the old size: with 60 items shown and 60 returned, the list
                // grows to 120 and items 60 to 119 are reported as inserted.
                adapter!!.notifyItemRangeInserted(list.size - result.size, result.size)
                // When the loader reports no more items, preloading is switched off until a
                // first-page load turns it back on.
                binding.rvPhotoLocalMedia.setEnabledLoadMore(isHasMore)
            }

        })
    }
}
