/*
 * Shows the signed-in user's works in a two-column grid, fetched page by page through
 * MineWorkPresent, with param1 choosing whether list type 1 or 2 is requested. initViews builds
 * the adapter over mList, checks login and asks for page 1. The presenter answers through
 * getWorkCollectList or onError, which stop the refresh indicators and post a
 * "finish_refresh_mine_work" event. A "refresh_mine_work" event resets paging, clears mList and
 * reloads. mList is the adapter's backing list, total limits load-more, and pageNum advances one
 * page per load.
 */
package com.altavan.akasodv.mine.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.WorkCollectModel
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.mine.R
import com.altavan.akasodv.mine.databinding.FragmentMineWorkBinding
import com.altavan.akasodv.mine.present.MineWorkPresent
import com.altavan.akasodv.mine.view.MineWorkView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle key under which newInstance stores the mode and initViews reads it back.
 */
private const val ARG_PARAM1 = "param1"

/**
 * description：我的投稿:作品
 */
class MineWorkFragment : BaseMvpFragment<MineWorkView, MineWorkPresent, FragmentMineWorkBinding>(
    FragmentMineWorkBinding::inflate
), MineWorkView {
    /**
     * Mode taken from the arguments: 0 requests list type 1, and any other value, including null
     * when no arguments were set, requests type 2.
     */
    private var param1: Int? = null
    /**
     * Built over mList itself, so changing mList and then notifying is enough to update the grid.
     */
    private lateinit var adapter: BaseRecyclerViewAdapter<WorkCollectModel.ListBean>
    /**
     * Item count reported by the server on the last response, compared with the adapter's size to
     * decide whether another page exists.
     */
    private var total = 0
    private val mList: ArrayList<WorkCollectModel.ListBean> = arrayListOf()
    /**
     * One-based page index; refresh and the reload event set it back to 1 before asking again.
     */
    private var pageNum = 1
    private var pageSize = 20

    override fun initViews() {
        arguments?.let {
            param1 = it.getInt(ARG_PARAM1)
        }
        adapter = BaseRecyclerViewAdapter(
            mList,
            object : BaseRecyclerViewAdapter.ViewBinder<WorkCollectModel.ListBean> {
                override fun getLayoutId(type: Int): Int {
                    return com.altavan.akasodv.common.R.layout.mine_work_item
                }

                override fun onBindViewHolder(
                    model: WorkCollectModel.ListBean?,
                    viewHolder: BaseViewHolder,
                    type: Int,
                    position: Int
                ) {
                    val imageView: ImageView = viewHolder.getView(R.id.iv_mine_work_img)
                    val ivVideo: ImageView = viewHolder.getView(R.id.iv_mine_work_video)
                    val tvContent: TextView = viewHolder.getView(R.id.tv_mine_work_content)
                    val rlContent: RelativeLayout = viewHolder.getView(R.id.rl_mine_work_content)

                    tvContent.text = model!!.content
                    // Alpha 150 out of 255 makes the content bar's background partly transparent
                    // over the cover image.
                    rlContent.background.alpha = 150

                    // Opens the detail screen with the work id as a string together with the
                    // current mode.
                    viewHolder.itemView.setOnClickListener {
                        WorkDetailsActivity.toWorkDetailsActivity(
                            requireContext(), model.id.toString(), param1!!
                        )
                    }

                    // Types 3 and 5 show the video badge, and when files is non-empty the cover
                    // goes through the video-frame loader. Types 2 and 4, and every other type,
                    // hide the badge and load the cover as a rounded image.
                    when (model.workType) {
                        3, 5 -> {
                            ivVideo.visibility = View.VISIBLE
                            if (model.files.isNotEmpty()) GlideUtils.loadNetVideoFirstRound30(
                                requireContext(), imageView, model.cover
                            )
                            else GlideUtils.loadRoundImageInCenterCropThumbnailRound30(
                                requireContext(), imageView, model.cover
                            )
                        }
                        2, 4 -> {
                            ivVideo.visibility = View.GONE
                            GlideUtils.loadRoundImageInCenterCropThumbnailRound30(
                                requireContext(), imageView, model.cover
                            )
                        }
                        else -> {
                            ivVideo.visibility = View.GONE
                            GlideUtils.loadRoundImageInCenterCropThumbnailRound30(
                                requireContext(), imageView, model.cover
                            )
                        }
                    }
                }
            })
        binding.workList.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.workList.adapter = adapter
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)
        // Only a logged-in user gets a request; otherwise the empty layout is shown and nothing is
        // fetched.
        if (MiscUtils2.isLoggedIn()) {
            binding.refreshLayout.setEnableAutoRefresh(true)
            binding.noDataLayout.visibility = View.GONE
            binding.refreshLayout.visibility = View.VISIBLE
            binding.workList.visibility = View.VISIBLE
            if (param1 == 0) {
                presenter!!.getWorkCollectList(pageNum, pageSize, 1, this)
            } else {
                presenter!!.getWorkCollectList(pageNum, pageSize, 2, this)
            }
        } else {
            binding.noDataLayout.visibility = View.VISIBLE
            binding.refreshLayout.visibility = View.GONE
            binding.workList.visibility = View.GONE
        }
        binding.refreshLayout.setOnRefreshListener {
            // Paging is reset and mList cleared before the request, because the response is
            // appended rather than replacing the list.
            pageNum = 1
            pageSize = 20
            mList.clear()
            if (param1 == 0) {
                presenter!!.getWorkCollectList(pageNum, pageSize, 1, requireActivity())
            } else {
                presenter!!.getWorkCollectList(pageNum, pageSize, 2, requireActivity())
            }
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // For example, with total 45 and 40 items loaded after two pages, page 3 is requested;
            // once 45 items are loaded, no further request is made.
            if (adapter.items.size < total) {
                pageNum += 1
                if (param1 == 0) {
                    presenter!!.getWorkCollectList(pageNum, pageSize, 1, requireActivity())
                } else {
                    presenter!!.getWorkCollectList(pageNum, pageSize, 2, requireActivity())
                }
            } else {
                it.finishRefresh()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getWorkCollectList(workCollectModel: WorkCollectModel) {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        total = workCollectModel.total
        if (workCollectModel.list.isEmpty() && workCollectModel.total == 0) {
            binding.noDataLayout.visibility = View.VISIBLE
            binding.refreshLayout.visibility = View.GONE
            binding.workList.visibility = View.GONE
        } else {
            binding.noDataLayout.visibility = View.GONE
            binding.refreshLayout.visibility = View.VISIBLE
            binding.workList.visibility = View.VISIBLE
            mList.addAll(workCollectModel.list)
            adapter.notifyDataSetChanged()
        }
        // Posted on both success and error so that listeners can stop their own loading state.
        EventModel<Any>("finish_refresh_mine_work").post()
    }

    override fun onError(result: String) {
        // Every error is shown as a toast except this one exact message.
        if (result != "请求参数不合法") ToastUtils.showToast(requireContext(), result)
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        EventModel<Any>("finish_refresh_mine_work").post()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventModel: EventModel<Any>) {
        // Clears and notifies at once so the grid is empty while page 1 reloads, then requests
        // page 1 in the current mode.
        if (eventModel.eventKey == "refresh_mine_work") {
            pageNum = 1
            pageSize = 20
            mList.clear()
            adapter.notifyDataSetChanged()
            if (param1 == 0) {
                presenter!!.getWorkCollectList(pageNum, pageSize, 1, this)
            } else {
                presenter!!.getWorkCollectList(pageNum, pageSize, 2, this)
            }
        }
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    override fun createPresenter(): MineWorkPresent {
        return MineWorkPresent()
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: Int) = MineWorkFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_PARAM1, param1)
            }
        }
    }
}
