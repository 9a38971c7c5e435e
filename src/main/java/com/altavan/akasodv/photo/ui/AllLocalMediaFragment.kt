/*
 * Shows the device's local pictures and videos in a three-column grid, loading them from
 * LocalMediaLoader2 in pages of 60. The fragment owns one list that the adapter reads directly, so
 * each load callback changes that list first and then tells the adapter what changed.
 * Pull-to-refresh and a permission event both start again from page 1, and the recycler's preload
 * callback fetches the next page. Tapping a tile either opens the detail screen or hands the
 * picked item back to the hosting activity, depending on the second argument passed to
 * newInstance.
 */
package com.altavan.akasodv.photo.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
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
import org.greenrobot.eventbus.Subscribe
import loader.LocalMediaLoader2
import loader.MediaTypeUtils
import org.greenrobot.eventbus.ThreadMode
import com.bumptech.glide.load.MultiTransformation

/**
 * @Description: 所有本地媒体(图片和视频)
 */
private const val MEDIA_TYPE = "media_type"
/**
 * Both keys are written in newInstance and read back in onCreate; Bundle.getInt gives 0 for a
 * missing key, so a fragment built without arguments runs in return-result mode.
 */
private const val ARG_PARAM2 = "param2"

class AllLocalMediaFragment :
    BaseMvpFragment<BaseView, LoadMediaPresent, FragmentAllLocalMediaBinding>(
        FragmentAllLocalMediaBinding::inflate
    ), BaseView, RecyclerPreloadView.OnRecyclerViewPreloadMoreListener {

    private var param1: Int = 0 //区分媒体类型


    /**
     * Only the value 1 makes a tap open the detail screen; any other value makes the tap finish
     * the activity with the chosen item.
     */
    var param2: Int = 0 //区分使用场景 1:查看详情 其他:选择后返回结果

    //图片数据List
    val list: ArrayList<LocalMedia> = arrayListOf()

    /**
     * Built in initRv over the same list instance, so the adapter and the fragment always share
     * the same rows.
     */
    var adapter: BaseRecyclerViewAdapter<LocalMedia>? = null

    /**
     * One-based page index shared by all three load paths: refresh and the permission event reset
     * it to 1, and preload increments it before each request.
     */
    private var page = 1

    private lateinit var mLoad: LocalMediaLoader2

    override fun initViews() {
        initRv()
        // Assigned after initRv, but in the same synchronous call, so the loader exists before any
        // refresh, event or preload callback can use this lateinit field.
        mLoad = LocalMediaLoader2(requireContext(), SelectorConfig())
        // The swipe layout only handles pull-to-refresh; further pages come through the recycler's
        // preload callback instead.
        binding.srlLoadMore.setEnableLoadMore(false)
        binding.srlLoadMore.setOnRefreshListener {
            //下拉刷新
            showLoading()
            page = 1
            mLoad.loadPageMedia(
                -1,
                page,
                60,
                object :
                    ListCompletion<LocalMedia>() {
                    override fun onComplete(result: ArrayList<LocalMedia>, isHasMore: Boolean) {
                        // The list is replaced only once results arrive, so the old rows stay
                        // visible until then, and a full notifyDataSetChanged covers any change in
                        // row count.
                        list.clear()
                        list.addAll(result)
                        adapter?.notifyDataSetChanged()
                        binding.srlLoadMore.finishRefresh()
                        hideLoading()
                        // Passes the loader's isHasMore flag to the recycler, so its preload-more
                        // switch follows whether another page was reported.
                        binding.rvPhotoLocalMedia.isEnabledLoadMore = isHasMore
                    }
                })
        }
    }

    private fun initRv() {
        val screenWidth = resources.displayMetrics.widthPixels
        adapter = BaseRecyclerViewAdapter(list, object : BaseRecyclerViewAdapter.ViewBinder<LocalMedia> {
            override fun getLayoutId(type: Int): Int {
                return R.layout.photo_video_item_view
            }

            override fun onBindViewHolder(
                item: LocalMedia?,
                viewHolder: BaseViewHolder?,
                viewType: Int,
                layoutPosition: Int
            ) {
                val ivLocalPhotoVideo: ImageView? = viewHolder?.getView(R.id.iv_local_photo_video)
                val ivPlay: ImageView? = viewHolder?.getView(R.id.iv_play)
                //根据宽高计算子view大小
                val params: ViewGroup.LayoutParams = ivLocalPhotoVideo!!.layoutParams
                // Splits the screen width, less 40dp, into three columns and then subtracts a gap;
                // if dip2px returns 120, 9 and 18 on a 1080px screen, the tile is (1080-120)/3-9 =
                // 311 wide and 320-18 = 302 high.
                params.width =
                    (screenWidth - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(3f)
                params.height = (screenWidth - ScreenUtils.dip2px(40f)) / 3 - ScreenUtils.dip2px(6f)
                ivLocalPhotoVideo.layoutParams = params
                // The play badge is set in both branches because recycled holders keep the
                // visibility from the row they showed before.
                if (MediaTypeUtils.isVideo(item!!.mimeType)) {
                    ivPlay!!.visibility = View.VISIBLE
                } else {
                    ivPlay!!.visibility = View.GONE
                }
                // Loads item.path at a 200x200 size with a center crop and 20px rounded corners,
                // and shows icon_load_fail if the load fails.
                Glide
                    .with(this@AllLocalMediaFragment.requireContext())
                    .load(item.path)
                    .override(200, 200)
                    .centerCrop()
                    .error(R.drawable.icon_load_fail)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(20)
                        )
                    )
                    .into(ivLocalPhotoVideo)
                // The listener is set again on each bind, so the captured item and layoutPosition
                // belong to the row currently shown.
                ivLocalPhotoVideo.setOnClickListener {
                    val type =
                        if (MediaTypeUtils.isVideo(item.mimeType)) MediaBean.TYPE.VIDEO else MediaBean.TYPE.IMAGE
                    // Built from realPath rather than path, with the duration narrowed to Int.
                    val bean = MediaBean(
                        type,
                        item.realPath,
                        null,
                        item.duration.toInt(),
                        item.size,
                        item.fileName,
                        item.dateAddedTime,
                        item.id
                    )
                    if (this@AllLocalMediaFragment.param2 == 1) {
                        // 直接进入大图
                        LocalMediaDetailsActivity.toLocalMediaDetailsActivity(
                            this@AllLocalMediaFragment.requireContext(),
                            layoutPosition,
                            0
                        )
                    } else {
                        // The extra is a Bundle that wraps the serializable bean under the same
                        // key, so the receiver has to unwrap two levels; 1108 is the result code
                        // the caller receives.
                        val bundle = Bundle()
                        bundle.putSerializable("select_media_params", bean)
                        val intent = Intent()
                        intent.putExtra("select_media_params", bundle)
                        // setResult comes before finish so that the result is attached when the
                        // activity closes.
                        activity!!.setResult(1108, intent)
                        activity!!.finish()
                    }
                }
            }
        })
        // Three columns here match the division by 3 in the tile-size calculation.
        binding.rvPhotoLocalMedia.layoutManager = GridLayoutManager(this.requireContext(), 3)
        // The cast below needs the recycler's animator to be a SimpleItemAnimator, which the
        // default DefaultItemAnimator is.
        val defaultItemAnimator: RecyclerView.ItemAnimator? =
            binding.rvPhotoLocalMedia.itemAnimator
        //修复局部刷新图片闪烁
        (defaultItemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        binding.rvPhotoLocalMedia.adapter = adapter
        // Registers this fragment so that onRecyclerViewPreloadMore is called as the user scrolls
        // toward the end.
        binding.rvPhotoLocalMedia.setOnRecyclerViewPreloadListener(this)
    }

    /**
     * Returning true lets the onEvent subscriber receive the permission broadcast.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onError(result: String) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventModel: EventModel<Int>) {
        // Loads only while the list is empty, so a repeated event after data has arrived does not
        // add duplicate rows; unlike refresh, it shows no loading indicator.
        when (eventModel.eventKey) {
            "get_permission_refresh_local_photo" -> {
                // 拿到权限，list为空就刷新
                if (list.isEmpty()) {
                    page = 1
                    list.clear()
                    mLoad.loadPageMedia(
                        -1,
                        page,
                        60,
                        object :
                            ListCompletion<LocalMedia>() {
                            override fun onComplete(result: ArrayList<LocalMedia>, isHasMore: Boolean) {
                                list.addAll(result)
                                adapter?.notifyDataSetChanged()
                                binding.rvPhotoLocalMedia.isEnabledLoadMore = isHasMore
                            }
                        })
                }
            }
        }
    }

    /**
     * Arguments are read here, before initViews builds the grid that depends on param2.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getInt(MEDIA_TYPE)
            param2 = it.getInt(ARG_PARAM2)
        }
    }

    override fun createPresenter(): LoadMediaPresent {
        return LoadMediaPresent()
    }


    override fun showProgressDialog() {

    }

    override fun hideProgressDialog() {
    }

    override fun onRecyclerViewPreloadMore() {
        // The page counter moves forward before the request, so a second callback fired before the
        // first returns asks for the page after it.
        page++
        mLoad.loadPageMedia(
            -1,
            page,
            60,
            object :
                ListCompletion<LocalMedia>() {
                override fun onComplete(
                    result: ArrayList<LocalMedia>,
                    isHasMore: Boolean
                ) {
                    // The start index is taken before addAll, so the insertion range covers only
                    // the new rows: for example, 60 existing rows plus 60 new ones notifies
                    // positions 60 to 119.
                    val start = list.size
                    list.addAll(result)
                    adapter!!.notifyItemRangeInserted(start, result.size)
                    binding.rvPhotoLocalMedia.isEnabledLoadMore = isHasMore
                }
            })
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment AllLocalMediaFragment.
         */
        @JvmStatic
        fun newInstance(param1: Int, param2: Int) =
            AllLocalMediaFragment().apply {
                // Stores the media type and usage mode under the same keys that onCreate reads.
                arguments = Bundle().apply {
                    putInt(MEDIA_TYPE, param1)
                    putInt(ARG_PARAM2, param2)
                }
            }
    }
}
