/*
 * Shows installation tutorials for one device model as two three-column grids, basic and
 * beginners, filled from presenter callbacks. initViews stores the model name from the launch
 * intent and asks the presenter for all tutorials. getTutorialListSuccess then shows the matching
 * product, or the first one when nothing matches. getDeviceListSuccess lists products in a bottom
 * dialog, and picking one requests that product's tutorials, which getSupportTutorialListSuccess
 * pushes into both adapters. Tapping a tutorial opens LearnDetailsActivity with that tutorial's
 * HTML content.
 */
package com.altavan.akasodv.home.ui

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.TutorialsModel
import com.altavan.akasodv.common.utils.BottomListDialog
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.home.R
import com.altavan.akasodv.home.databinding.ActivityLearnBinding
import com.altavan.akasodv.home.presenter.LearnPresenter
import com.altavan.akasodv.home.view.LearnView

/**
 *装置教程列表界面
 */
class LearnActivity : BaseMvpActivity<LearnView, LearnPresenter, ActivityLearnBinding>(
    ActivityLearnBinding::inflate
), LearnView {
    /**
     * Model name from the launch intent, null when the extra is absent; it picks the initial
     * product and decides whether integral tips are requested.
     */
    private var mDeviceModel: String? = null
    /**
     * Every success callback calls refresh on both adapters, so both must be assigned in initViews
     * before any presenter result is delivered.
     */
    private lateinit var mBasicAdapter: BaseRecyclerViewAdapter<TutorialsModel.Tutorials>
    private lateinit var mBeginnersAdapter: BaseRecyclerViewAdapter<TutorialsModel.Tutorials>
    /**
     * Empty lists handed to the adapters as their starting data; later content reaches the grids
     * only through refresh, never by adding to these lists.
     */
    private val mBasicList = arrayListOf<TutorialsModel.Tutorials>()
    private val mBeginnersList = arrayListOf<TutorialsModel.Tutorials>()
    /**
     * Kept in a field so an item's click listener, which runs only after build returns, can
     * dismiss the dialog.
     */
    private var mDialog: BottomListDialog<TutorialsModel>? = null

    companion object {
        private const val DEVICE_MODEL = "device_model"
        /**
         * Passing a model name here also skips the integral-tips request in initViews.
         */
        fun toLearnActivity(context: Context, deviceModel: String) {
            context.startActivity(Intent(context, LearnActivity::class.java).apply {
                this.putExtra(DEVICE_MODEL, deviceModel)
            })
        }
    }

    override fun onError(result: String) {

    }

    /**
     * 初始化教程列表适配器并设置点击事件
     */
    private fun getTutorialAdapter(list: List<TutorialsModel.Tutorials>): BaseRecyclerViewAdapter<TutorialsModel.Tutorials> {
        // Both grids share this binder, so basic and beginners items use the same layout and the
        // same click behaviour.
        return BaseRecyclerViewAdapter(list, object :
            BaseRecyclerViewAdapter.ViewBinder<TutorialsModel.Tutorials> {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.tutorial_item
            }

            override fun onBindViewHolder(
                model: TutorialsModel.Tutorials,
                viewHolder: BaseViewHolder,
                viewType: Int,
                position: Int
            ) {
                val icon = viewHolder.getView(R.id.iv_tutorial) as ImageView
                val name = viewHolder.getView(R.id.tv_tutorial) as TextView
                GlideUtils.loadRoundImageInCenterCrop(this@LearnActivity, icon, model.imageUrl)
                name.text = model.supportName
                viewHolder.itemView.setOnClickListener {
                    // A tap on an item without tutorial content does nothing; otherwise the
                    // content string itself, not a link, is passed on and rendered as HTML by
                    // LearnDetailsActivity.
                    model.tutorialContent?.let {
                        LearnDetailsActivity.toLearnDetailsActivity(this@LearnActivity, it)
                    }
                }
            }
        })
    }

    /**
     * 收到设备型号集合，显示设备型号列表
     */
    override fun getDeviceListSuccess(list: List<TutorialsModel>) {
        // Each call builds a new dialog and overwrites the field, so an item's click listener
        // dismisses whichever dialog was built last.
        mDialog = BottomListDialog.Builder<TutorialsModel>()
            .setTitle(getString(R.string.produce_list))
            .setAdapter(BaseRecyclerViewAdapter(list, object :
                BaseRecyclerViewAdapter.ViewBinder<TutorialsModel> {
                override fun getLayoutId(viewType: Int): Int {
                    return com.altavan.akasodv.common.R.layout.bottom_list_dialog_item
                }

                override fun onBindViewHolder(
                    model: TutorialsModel?,
                    viewHolder: BaseViewHolder?,
                    viewType: Int,
                    position: Int
                ) {
                    val tvDeviceName = viewHolder!!.getView(R.id.tv_bottom_list_dialog) as TextView
                    val ivDeviceIcon = viewHolder.getView(R.id.iv_bottom_list_dialog) as ImageView
                    tvDeviceName.text = model!!.productName
                    GlideUtils.loadRoundImage(this@LearnActivity, ivDeviceIcon, model.imageUrl)
                    viewHolder.itemView.setOnClickListener {
                        //点击设备型号item加载该型号的安装教程列表
                        mDialog!!.dismiss()
                        // Requests the chosen product's tutorials by its supportId, and the search
                        // field shows the product name at once, before that result arrives.
                        presenter!!.getSupportTutorialList(model.supportId,this@LearnActivity)
                        binding.etLearnSearch.text = model.productName
                    }
                }
            }))
            .build(this)
        mDialog?.show(supportFragmentManager, "TTTTT")
    }

    /**
     * 成功收到某型号的教程列表
     */
    override fun getSupportTutorialListSuccess(data: TutorialsModel) {
        // Replaces the contents of both grids with the selected product's two lists.
        mBasicAdapter.refresh(data.basicTutorialList)
        mBeginnersAdapter.refresh(data.beginnersTutorialList)
    }

    /**
     * 成功收到教程列表
     */
    override fun getTutorialListSuccess(tutorialsModel: List<TutorialsModel>) {
        // Looks for the first product whose productName equals the intent's model. For example,
        // intent model "A2" with products "A1" and "A3" finds none, so "A1" is shown and its name
        // goes into the search field. An empty list leaves the screen unchanged.
        tutorialsModel.firstOrNull { test ->
            test.productName.equals(mDeviceModel)
        }.also {
            if (it == null && tutorialsModel.isNotEmpty()) {
                val mModel = tutorialsModel[0]
                mModel?.let {
                    binding.etLearnSearch.text = mModel.productName
                    mBasicAdapter.refresh(mModel.basicTutorialList)
                    mBeginnersAdapter.refresh(mModel.beginnersTutorialList)
                }
            } else {
                it?.let {
                    binding.etLearnSearch.text = it.productName
                    mBasicAdapter.refresh(it.basicTutorialList)
                    mBeginnersAdapter.refresh(it.beginnersTutorialList)
                }
            }
        }
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    override fun initViews() {
        // Assigned before the request below so that the matching in getTutorialListSuccess sees
        // the model name.
        intent.getStringExtra(DEVICE_MODEL).also {
            mDeviceModel = it
            if (it != null) {
                binding.etLearnSearch.text = it
            }
        }
        presenter!!.getTutorialList(this)
        mBasicAdapter = getTutorialAdapter(mBasicList)
        // Three columns per row, the same as the beginners grid below.
        binding.rvLearnBasic.layoutManager = GridLayoutManager(this, 3)
        binding.rvLearnBasic.adapter = mBasicAdapter

        mBeginnersAdapter = getTutorialAdapter(mBeginnersList)
        binding.rvLearnBeggniers.layoutManager = GridLayoutManager(this, 3)
        binding.rvLearnBeggniers.adapter = mBeginnersAdapter
        binding.ivLearnBack.setOnClickListener {
            finish()
        }
        // The search field and the down arrow send the same one-argument request.
        binding.etLearnSearch.setOnClickListener {
            presenter!!.getSupportTutorialList(this)
        }
        binding.ivLearnDown.setOnClickListener {
            presenter!!.getSupportTutorialList(this)
        }

        // Integral tips are requested only when the screen opens without a model, meaning null or
        // empty.
        if(mDeviceModel.isNullOrEmpty()){
            presenter!!.integralTips(this)
        }

    }

    override fun integralTips(integralTipsModel: IntegralTipsModel) {
        // Toasts only when isRecordIntegral is 1; a quantity of 5 shows the integral label
        // followed by "+5".
        if (integralTipsModel.isRecordIntegral == 1) {
            ToastUtils.show(this@LearnActivity, getString(R.string.integral) + "+" + integralTipsModel.integralQuantity)
        }
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun createPresenter(): LearnPresenter {
        return LearnPresenter()
    }
}
