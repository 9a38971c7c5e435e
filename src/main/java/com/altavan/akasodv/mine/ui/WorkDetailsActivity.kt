/*
 * Shows one work in detail. initViews reads the intent extras and asks the presenter for the work.
 * The presenter answers through getWorkDetails, which fills the author row, the collapsible text
 * and the collect icon, then shows either a video player or an image pager depending on workType.
 * Collect and delete go through the presenter. Their callbacks reload the work or finish the
 * screen, and both post a "refresh_mine_work" event. The shared video player gets the back press
 * first and is released when the screen is destroyed.
 */
package com.altavan.akasodv.mine.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import cn.jzvd.Jzvd
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.adapter.ImageVpAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.MomentsNetModel.DataBean.ListBean.FilesBean
import com.altavan.akasodv.common.model.WorkDetailsModel
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.StatusBarUtils
import com.altavan.akasodv.common.utils.ThumbnailLoader
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.mine.databinding.ActivityWorkDetailsBinding
import com.altavan.akasodv.mine.present.WorkDetailsPresent
import com.altavan.akasodv.mine.view.WorkDetailsView

/**
 * 作品详情
 */
class WorkDetailsActivity :
    BaseMvpActivity<WorkDetailsView, WorkDetailsPresent, ActivityWorkDetailsBinding>(
        ActivityWorkDetailsBinding::inflate
    ),
    WorkDetailsView {

    /**
     * Read from the USER_INFO extra in initViews and passed to both the details request and
     * collect; initViews asserts it is non-null, so starting without that extra throws.
     */
    private var userId: String? = null
    private var views: ArrayList<View> = arrayListOf()
    /**
     * Last work delivered by the presenter; while it is null, the collect and delete clicks do
     * nothing.
     */
    private var mWorkDetailsModel: WorkDetailsModel? = null
    /**
     * SET_TYPE extra, default 0; when it is 1, every getWorkDetails call, including the reload
     * after a collect, requests integral tips with "5".
     */
    private var setType = 0

    /**
     * Runs on the first load and again after each successful collect, so each step here must be
     * safe to repeat: maxLines is reset and a fresh one-shot layout listener is added each time.
     */
    override fun getWorkDetails(workDetailsModel: WorkDetailsModel) {
        mWorkDetailsModel = workDetailsModel
        binding.tvWorkDetailsName.text = workDetailsModel.userName
        binding.tvWorkDetailsContent.text = workDetailsModel.content
        // Measure against the expanded limit, so a reload does not count lines of the collapsed view.
        binding.tvWorkDetailsContent.maxLines = 100
        // 通过 ViewTreeObserver 监听 TextView 的行数变化
        binding.tvWorkDetailsContent.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // Fires after the next layout with the 100-line limit, e.g. 5 lines shows the expand
            // toggle and collapses to 1 line, while 2 lines hides the toggle.
            override fun onGlobalLayout() {
                if (binding.tvWorkDetailsContent.lineCount > 3) {
                    binding.tvWorkDetailsExplandContent.visibility = View.VISIBLE
                    binding.tvWorkDetailsExplandContent.text = getString(R.string.expand)
                    binding.tvWorkDetailsContent.maxLines = 1
                } else {
                    binding.tvWorkDetailsExplandContent.visibility = View.GONE
                }
                // Removing itself keeps later layouts, such as after the user expands the text,
                // from collapsing it again.
                binding.tvWorkDetailsContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // Only 0 shows the plain icon; any other value shows the selected one.
        if (workDetailsModel.isCollect == 0) {
            binding.ivWorkDetailsCollect.setImageResource(R.drawable.icon_collect_nor)
        } else {
            binding.ivWorkDetailsCollect.setImageResource(R.drawable.icon_collect_select)
        }

        if (setType == 1) {
            // 获取积分提示
            presenter!!.integralTips("5", this)
        }

        initDetailsFile(workDetailsModel.workType, workDetailsModel)
        GlideUtils.loadCircleImage(this@WorkDetailsActivity, binding.ivWorkDetails, workDetailsModel.headImg)
    }

    /**
     * Hides the loading shown before the video thumbnail loads, on failure as well as success;
     * returning false leaves Glide to set the result or error on the target as usual.
     */
    private val listener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            hideLoading()
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            hideLoading()
            return false
        }
    }


    /**
     * 根据类型显示图片或者视频 -- 3、5 为视频，其余为图片
     */
    private fun initDetailsFile(type: Int, model: WorkDetailsModel) {
        // Video types use a black background, while every other type uses black_1 and the image
        // pager.
        when (type) {
            3, 5 -> {
                binding.root.setBackgroundColor(
                    ContextCompat.getColor(
                        this@WorkDetailsActivity,
                        R.color.black
                    )
                )
                binding.ivPreviewWorkDetails.visibility = View.GONE
                binding.ivPreviewWorkDetailsVideo.visibility = View.VISIBLE

                // 设置顶部标题栏隐藏
                binding.ivPreviewWorkDetailsVideo.backButton.visibility = View.GONE
                binding.ivPreviewWorkDetailsVideo.fullscreenButton.visibility = View.GONE
                binding.ivPreviewWorkDetailsVideo.titleTextView.visibility = View.GONE
                // Uses the first file's oldUrl and falls back to cover when there are no files; a
                // first file without oldUrl gives a null path.
                val videoPath = if (!model.files.isNullOrEmpty()) {
                    model.files?.get(0)?.oldUrl
                } else {
                    model.cover
                }
                binding.ivPreviewWorkDetailsVideo.posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                binding.ivPreviewWorkDetailsVideo.progressBar.progressDrawable = ContextCompat.getDrawable(this, R.drawable.seekbar_jz)
                binding.ivPreviewWorkDetailsVideo.bottomProgressBar.progressDrawable = ContextCompat.getDrawable(this, R.drawable.seekbar_jz)
                // Paired with the hideLoading calls in listener, which run once the cover
                // thumbnail finishes or fails.
                showLoading()
                ThumbnailLoader.getInstance().loadVideoThumbnail(
                    this,
                    model.cover,
                    binding.ivPreviewWorkDetailsVideo.posterImageView,
                    1L,
                    listener
                )
                // Title is empty because the title view was hidden above.
                binding.ivPreviewWorkDetailsVideo.setUp(videoPath, "")
            }

            else -> {
                binding.root.setBackgroundColor(
                    ContextCompat.getColor(
                        this@WorkDetailsActivity,
                        R.color.black_1
                    )
                )
                binding.ivPreviewWorkDetails.visibility = View.VISIBLE
                binding.ivPreviewWorkDetailsVideo.visibility = View.GONE

                initVp(model)
            }
        }
    }

    /**
     * When there are no files, the cover is wrapped as a single file and written back into
     * model.files; this changes the same object kept in mWorkDetailsModel.
     */
    private fun initVp(model: WorkDetailsModel) {
        // 如果 model.files 为空，构建默认的文件列表
        if (model.files.isNullOrEmpty()) {
            val fileBean = FilesBean().apply {
                oldUrl = model.cover
            }
            model.files = arrayListOf(fileBean)
        }
        binding.ivPreviewWorkDetails.adapter = ImageVpAdapter(model.files, this)
    }

    /**
     * The icon is not flipped locally: reloading the work brings the new isCollect and redraws the
     * icon, and it also rebuilds the video or pager.
     */
    override fun collectSuccess() {
        presenter!!.getWorkDetails(userId!!, this)
        EventModel<Any>("refresh_mine_work").post()
        ToastUtils.showToast(this@WorkDetailsActivity, getString(R.string.operation_success))
    }

    /**
     * Posts the same event as a collect so listening screens refresh, then closes because the work
     * is gone.
     */
    override fun delSuccess() {
        EventModel<Any>("refresh_mine_work").post()
        finish()
    }

    /**
     * Toast reads as the integral label plus, e.g., "+10"; nothing is shown unless
     * isRecordIntegral is 1.
     */
    override fun integralTips(integralTipsModel: IntegralTipsModel) {
        if (integralTipsModel.isRecordIntegral == 1) {
            ToastUtils.showToast(this, getString(R.string.integral) + "+" + integralTipsModel.integralQuantity)
        }
    }

    override fun initViews() {
        // With a transparent status bar the content draws behind the system bars, so the root is
        // padded on all sides by the navigation bar insets, which are passed on unconsumed.
        StatusBarUtils.setTransparentStatusBar(
            this@WorkDetailsActivity.window,
            Build.VERSION.SDK_INT,
            false
        )
        val rootView: View = binding.root
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(navigationBarsInsets.left, navigationBarsInsets.top, navigationBarsInsets.right, navigationBarsInsets.bottom)
            insets
        }
        userId = intent.getStringExtra(USER_INFO)
        // 0 means the viewer's own work, which shows delete; any other value shows collect
        // instead.
        val userType = intent.getIntExtra(USER_TYPE, 0) // 0=本人，1=其他人
        setType = intent.getIntExtra(SET_TYPE, 0)

        if (userType == 0) {
            binding.ivWorkDetailsDel.visibility = View.VISIBLE
            binding.ivWorkDetailsCollect.visibility = View.GONE
        } else {
            binding.ivWorkDetailsDel.visibility = View.GONE
            binding.ivWorkDetailsCollect.visibility = View.VISIBLE
        }

        binding.ivWorkDetailsBack.setOnClickListener {
            finish()
        }

        presenter!!.getWorkDetails(userId!!, this)

        // The login check runs first. The request sends 1 when the work is not collected and 0
        // otherwise, and collectSuccess carries the result back.
        binding.ivWorkDetailsCollect.setOnClickListener {
            if (!MiscUtils2.isLoggedIn()) {
                UtilsKt.showNoLoginTips(supportFragmentManager, this@WorkDetailsActivity)
                return@setOnClickListener
            }
            mWorkDetailsModel?.let {
                if (userId != null) {
                    val postId = mWorkDetailsModel!!.id
                    if (mWorkDetailsModel!!.isCollect == 0) {
                        presenter!!.collect(userId!!, postId, 1, this@WorkDetailsActivity)
                    } else {
                        presenter!!.collect(userId!!, postId, 0, this@WorkDetailsActivity)
                    }
                }
            }
        }

        // Deletion waits for the dialog's ok, uses the loaded work's id, and delSuccess then
        // finishes the screen.
        binding.ivWorkDetailsDel.setOnClickListener {
            mWorkDetailsModel?.let {
                CenterTipsDialog.newBuilder()
                    .setTitle(getString(R.string.tips))
                    .setContent(getString(R.string.is_delete))
                    .setListener(object : CenterTipsDialog.TipsListener {
                        override fun cancel(dialog: CenterTipsDialog) {
                            dialog.dismiss()
                        }

                        override fun ok(dialog: CenterTipsDialog) {
                            presenter!!.delWorkDetails(it.id, this@WorkDetailsActivity)
                            dialog.dismiss()
                        }
                    })
                    .build(this@WorkDetailsActivity)
                    .show(
                        supportFragmentManager,
                        "WORK_DETAILS"
                    )
            }
        }

        // State is read from the toggle's own text: while it reads expand, tapping shows up to 100
        // lines; otherwise it collapses back to 1 line.
        binding.tvWorkDetailsExplandContent.setOnClickListener {
            if (binding.tvWorkDetailsExplandContent.text == getString(R.string.expand)) {
                binding.tvWorkDetailsExplandContent.text = getString(com.altavan.akasodv.mine.R.string.view_less)
                binding.tvWorkDetailsContent.maxLines = 100
            } else {
                binding.tvWorkDetailsExplandContent.text = getString(R.string.expand)
                binding.tvWorkDetailsContent.maxLines = 1
            }
        }

        // The profile route opens only for other users' works, passing the same userId under
        // "user_id".
        binding.ivWorkDetails.setOnClickListener {
            if (userType != 0) {
                ARouter.getInstance().build("/mine/otherUser")
                    .withString("user_id", userId)
                    .navigation()
            }
        }
    }

    companion object {
        const val USER_INFO = "user_id" // 用户id

        const val SET_TYPE = "set_type"

        const val USER_TYPE = "user_type"

        /**
         * Sets only USER_INFO and USER_TYPE, so a screen started this way has setType 0 and never
         * requests integral tips.
         */
        fun toWorkDetailsActivity(ctx: Context, userId: String, type: Int) {
            val intent = Intent(ctx, WorkDetailsActivity::class.java)
            intent.putExtra(USER_INFO, userId)
            intent.putExtra(USER_TYPE, type)
            ctx.startActivity(intent)
        }
    }

    /**
     * Shows the presenter's error text as is.
     */
    override fun onError(result: String) {
        ToastUtils.showToast(this@WorkDetailsActivity, result)
    }

    override fun createPresenter(): WorkDetailsPresent {
        return WorkDetailsPresent()
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    /**
     * When the player handles the back press itself, the activity stays open.
     */
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared player so playback does not outlive this screen.
        Jzvd.releaseAllVideos() // 释放视频资源
    }
}
