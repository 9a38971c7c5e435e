/*
 * Shows another user's profile header and a paged two-column grid of their works, opened through
 * toOtherUserActivity with the user's id as an extra. initViews reads that id, asks the presenter
 * for the profile and the first page, builds the grid and wires pull-to-refresh and load-more. The
 * presenter reports back through getUserInfo, getWorkCollectList or onError. The fields page,
 * mList and total are shared between the refresh listener and those callbacks, and together they
 * decide whether another page is requested.
 */
package com.altavan.akasodv.mine.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.altavan.akasodv.common.R.layout
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.UserModel
import com.altavan.akasodv.common.model.WorkCollectModel
import com.altavan.akasodv.common.model.WorkCollectModel.ListBean
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.mine.R.drawable
import com.altavan.akasodv.mine.R.id
import com.altavan.akasodv.mine.databinding.ActivityOtherUserBinding
import com.altavan.akasodv.mine.present.OtherUserPresent
import com.altavan.akasodv.mine.view.OtherUserView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class OtherUserActivity : BaseMvpActivity<OtherUserView,OtherUserPresent,ActivityOtherUserBinding>(ActivityOtherUserBinding::inflate),
    OtherUserView {
    // 获取用得id
    private lateinit var targetId: String
    /**
     * One-based page number, reset to 1 on refresh and raised by one per load-more request.
     */
    private var page = 1
    private var pageSize = 10
    private var mList = arrayListOf<WorkCollectModel.ListBean>()
    /**
     * Server-reported item count, compared with mList.size to decide whether more pages exist.
     */
    private var total = 0
    companion object {
        const val USER_ID = "user_id"
        /**
         * The only launcher shown here that sets USER_ID, which initViews reads with a non-null
         * assertion.
         */
        fun toOtherUserActivity(ctx: Context, targetId: String) {
            val intent = Intent(ctx, OtherUserActivity::class.java)
            intent.putExtra(USER_ID, targetId)
            ctx.startActivity(intent)
        }
    }
    override fun createPresenter(): OtherUserPresent {
        return OtherUserPresent()
    }
    override fun initViews() {
        showLoading()
        // Only navigation bar insets are applied as padding, so status bar space is not reserved
        // here.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // Throws if the activity was started without the USER_ID extra.
        targetId = intent.getStringExtra(USER_ID)!!
        // 获取用户个人信息
        presenter!!.getOtherUserInfo(targetId, this)
        // Runs before the adapter is assigned, so a result that arrives early reaches
        // getWorkCollectList while adapter is still null and its safe calls skip notification.
        presenter!!.getWorkCollectList(page, pageSize, targetId, this)
        // 拿到recyclerView的数据，以及图片
        adapter = BaseRecyclerViewAdapter(mList, object : BaseRecyclerViewAdapter.ViewBinder<ListBean> {
            override fun getLayoutId(viewType: Int): Int {
                return layout.mine_work_item
            }

            override fun onBindViewHolder(
                model: ListBean?,
                viewHolder: BaseViewHolder,
                type: Int,
                position: Int
            ) {
                val ivImg = viewHolder.getView<ImageView>(id.iv_mine_work_img)
                val ivVideo = viewHolder.getView<ImageView>(id.iv_mine_work_video)
                val tvContent = viewHolder.getView<TextView>(id.tv_mine_work_content)
                val rl = viewHolder.getView<RelativeLayout>(id.rl_mine_work_content)
                // Entries are assumed non-null, and a null model throws here.
                tvContent.text = model!!.content

                // 获取rl的背景 设置透明度
                rl.background.alpha = 150
                viewHolder.itemView.setOnClickListener{
                    WorkDetailsActivity.toWorkDetailsActivity(this@OtherUserActivity, model.id.toString(), 1)
                }
                // Work types 3 and 5 show the video overlay icon, and when files is non-empty the
                // cover is loaded as a video first frame rather than as an image. Every other type
                // hides the overlay and loads cover as an image.
                if (model.workType == 3 || model.workType == 5){
                    ivVideo.visibility = View.VISIBLE
                    if (model.files.isNotEmpty()){
                        GlideUtils.loadNetVideoFirstRound30(this@OtherUserActivity, ivImg, model.cover)
                    }else{
                        GlideUtils.loadRoundImageInCenterCropThumbnailRound30(this@OtherUserActivity, ivImg, model.cover)
                    }
                }else if (model.workType == 2 || model.workType == 4){
                    ivVideo.visibility = View.GONE
                    GlideUtils.loadRoundImageInCenterCropThumbnailRound30(this@OtherUserActivity, ivImg, model.cover)
                }else{
                    ivVideo.visibility = View.GONE
                    GlideUtils.loadRoundImageInCenterCropThumbnailRound30(this@OtherUserActivity, ivImg, model.cover)
                }

            }

        })
        binding.rvOtherUserWork.layoutManager = GridLayoutManager(this, 2)
        binding.rvOtherUserWork.adapter = adapter
        binding.srlOtherUser.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, with total 23 and pageSize 10, the list holds 10 items and then 20,
                // so pages 2 and 3 are requested; at 23 items the check fails and load-more just
                // finishes.
                if (total > mList.size){
                    page++
                    presenter!!.getWorkCollectList(page, pageSize, targetId, this@OtherUserActivity)
                }else{
                    refreshLayout.finishLoadMore()
                }
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing before the request makes the refreshed first page replace the old items
                // instead of being appended to them.
                page = 1
                mList.clear()
                presenter!!.getWorkCollectList(page, pageSize, targetId, this@OtherUserActivity)
            }


        })
    }

    /**
     * Both indicators are finished because the failed request may have come from either gesture.
     */
    override fun onError(result: String) {
        binding.srlOtherUser.finishLoadMore()
        binding.srlOtherUser.finishRefresh()
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show()
    }

    override fun getUserInfo(userModel: UserModel) {
        if (!userModel.headImg.isNullOrEmpty()) {
            GlideUtils.loadCircleImage(this, binding.ivOtherUserHead, userModel.headImg)
        }
        binding.tvMineContent.text = userModel.userSynopsis
        binding.ivOtherUserNickName.text = userModel.name
        binding.ivMineSex.visibility = View.VISIBLE
        // Sex arrives as a string code; any value other than "1" or "2", null included, hides the
        // icon.
        when(userModel.sex){
            "1"-> GlideUtils.loadImage(this, binding.ivMineSex, drawable.icon_sex_man)
            "2"-> GlideUtils.loadImage(this, binding.ivMineSex, drawable.icon_sex_woman)
            else -> binding.ivMineSex.visibility = View.GONE
        }
    }


    /**
     * Finishes both refresh and load-more, since either gesture may have issued the request.
     */
    override fun getWorkCollectList(workCollectModel: WorkCollectModel) {
        binding.srlOtherUser.finishLoadMore()
        binding.srlOtherUser.finishRefresh()
        total = workCollectModel.total
        // A zero total adds nothing; the adapter is refreshed so a cleared list is shown empty.
        if (total == 0){
            adapter?.notifyDataSetChanged()
            return
        }
        mList.addAll(workCollectModel.list)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Ends the loading state started by showLoading in initViews.
     */
    override fun hideProgressDialog() {
        hideLoading()
    }

    override fun showProgressDialog() {
    }
    /**
     * Null until initViews assigns it, so every use goes through a safe call.
     */
    private var adapter: BaseRecyclerViewAdapter<ListBean>? = null
}
