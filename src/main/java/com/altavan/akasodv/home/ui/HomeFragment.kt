/*
 * Home screen with an image banner, a row of device tabs, two three-column tutorial grids showing
 * up to three entries each, a staggered moments list with collect toggling, and shortcut entries.
 * initViews starts three presenter loads (banner, moments, tutorials). Their results arrive in
 * getBanner, getMoments and getTutorialListSuccess. The same three loads run again from the reload
 * button, pull-to-refresh and the "refresh_home" event. Network state and net-error results switch
 * between the no-data view and refresh being enabled. The selected tab's product name is kept in
 * mDeviceModel for LearnActivity.
 */
package com.altavan.akasodv.home.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.altavan.akasodv.common.WebViewActivity
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.BannerModel
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.MomentsNetModel
import com.altavan.akasodv.common.model.TutorialsModel
import com.altavan.akasodv.common.net.api.TokenInterceptor
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.common.dalrivio.SDKUtils
import com.altavan.akasodv.common.widget.staggerdRecyclerView.GridItemDecoration
import com.altavan.akasodv.home.R
import com.altavan.akasodv.home.adapter.HomeMomentsAdapter
import com.altavan.akasodv.home.databinding.FragmentHomeBinding
import com.altavan.akasodv.home.presenter.HomePresenter
import com.altavan.akasodv.home.view.HomeView
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * newInstance writes the literal keys "param1" and "param2", which equal these constants.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 首页
 */
class HomeFragment :
    BaseMvpFragment<HomeView, HomePresenter, FragmentHomeBinding>(FragmentHomeBinding::inflate),
    HomeView {
    /**
     * Created on the first moments result in setMomentsUi. Later results only refresh it.
     */
    private var staggerAdapter: HomeMomentsAdapter<MomentsNetModel.DataBean.ListBean>? = null

    //基础输入
    private lateinit var mBasicAdapter: BaseRecyclerViewAdapter<TutorialsModel.Tutorials>
    /**
     * Backing list for mBasicAdapter. A device tab click clears it and refills it with at most
     * three entries.
     */
    private val mBasicList = ArrayList<TutorialsModel.Tutorials>()

    //新手入门
    private lateinit var mBeginnersAdapter: BaseRecyclerViewAdapter<TutorialsModel.Tutorials>
    private val mBeginnersList = ArrayList<TutorialsModel.Tutorials>()

    //教程列表
    private lateinit var mDeviceAdapter: BaseRecyclerViewAdapter<TutorialsModel>
    private val mTutorialsList = ArrayList<TutorialsModel>()
    /**
     * Product name of the selected device tab. It stays empty until the tutorials load or a tab is
     * tapped, and it is passed to LearnActivity.
     */
    private var mDeviceModel: String = ""

    /**
     * Request code passed when selecting media for editing
     */
    val CODE_PRO_FOR_EDIT = 1020

    override fun getBanner(bannerModel: List<BannerModel.FileParams>) {
        setBanner(bannerModel)
    }

    /**
     * 更新动态瞬间
     */
    override fun getMoments(model: MomentsNetModel.DataBean) {
        // Ends the pull-to-refresh animation before the list is updated.
        binding.srlHome.finishRefresh()
        val listData = model.list
        setMomentsUi(listData)
    }

    override fun initViews() {
        // Checked once at setup: without a network the no-data view shows and pull-to-refresh is
        // disabled.
        if (!MiscUtils2.isNetworkAvailable(requireContext())) {
            binding.llHomeNoData.visibility = View.VISIBLE
            binding.srlHome.setEnableRefresh(false)
        } else {
            binding.llHomeNoData.visibility = View.GONE
            binding.srlHome.setEnableRefresh(true)
        }

        // Besides the three reloads, this posts "refresh_user_info" and "refresh_mine_work". This
        // fragment's own onEvent also handles "refresh_mine_work" and reloads the moments.
        binding.btnHomeReload.setOnClickListener {
            if (MiscUtils2.isNetworkAvailable(requireContext())) {
                presenter!!.getBannerUi(this)
                presenter!!.getMomentsUi(this)
                presenter!!.getTutorialList(this)
                EventModel<Any>("refresh_user_info").post()
                EventModel<Any>("refresh_mine_work").post()
                binding.llHomeNoData.visibility = View.GONE
                binding.srlHome.setEnableRefresh(true)
            } else {
                ToastUtils.show(requireContext(), getString(R.string.check_net_link))
            }
        }

        presenter!!.getBannerUi(this)
        presenter!!.getMomentsUi(this)
        presenter!!.getTutorialList(this)
        setTutorials()
        setListener()

    }

    private fun setBanner(list: List<BannerModel.FileParams>) {
        // Rounded banner (radius 30) that rotates every 4000 ms with a circle indicator. This
        // fragment observes its lifecycle.
        binding.homeBanner.setBannerRound(30f)
            .setAdapter(object :
                BannerImageAdapter<BannerModel.FileParams>(list) {
                override fun onBindView(
                    holder: BannerImageHolder?,
                    data: BannerModel.FileParams,
                    position: Int,
                    size: Int
                ) {
                    Glide.with(holder!!.itemView)
                        .load(data.fileUrl)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(30)))
                        .into(holder.imageView)

                    holder.itemView.setOnClickListener {
                        // A null or empty detailUrl makes the tap do nothing. Otherwise the page
                        // opens with "?app_token=" and the current token appended.
                        data.detailUrl?.let {
                            if (it.isEmpty()) return@setOnClickListener
                            WebViewActivity.toWebViewActivity(requireContext(), data.detailUrl + "?app_token=" + TokenInterceptor.getToken())
                        }
                    }
                }
            })
            .addBannerLifecycleObserver(this)
            .setLoopTime(4000)
            .setIndicator(CircleIndicator(requireContext()))
    }

    private fun setTutorials() {
        //设备选择
        mDeviceAdapter = BaseRecyclerViewAdapter(
            mTutorialsList,
            object : BaseRecyclerViewAdapter.ViewBinder<TutorialsModel> {
                override fun getLayoutId(type: Int): Int {
                    return R.layout.home_device_item_view
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onBindViewHolder(
                    model: TutorialsModel?,
                    viewHolder: BaseViewHolder?,
                    type: Int,
                    position: Int
                ) {
                    val view = viewHolder!!.getView<TextView>(R.id.tv_home_device_num)
                    view!!.text = model!!.productName

                    // Selected tabs get white text on the green shape, and others get gray text on
                    // the gray shape.
                    if (model.isSelect) {
                        view.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.white)
                        )
                        view.background = ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.shape_rect_round_green_emerald
                        )
                    } else {
                        view.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.gray_99)
                        )
                        view.background = ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.shape_rect_round_gray_ee_radiu_10
                        )
                    }

                    // Clears every tab's selection, selects this one and redraws the row. It then
                    // reloads both grids from this product's tutorial lists.
                    viewHolder.itemView.setOnClickListener {
                        mTutorialsList.forEach { model ->
                            model.isSelect = false
                        }
                        model.isSelect = true
                        mDeviceAdapter.notifyDataSetChanged()
                        mDeviceModel = model.productName

                        mBasicList.clear()
                        mBeginnersList.clear()

                        // Keeps at most the first three entries. A list of 5 becomes subList(0,
                        // 3), and a list of 2 is used whole.
                        val basicList = if (model.basicTutorialList.size > 3) {
                            model.basicTutorialList.subList(0, 3)
                        } else {
                            model.basicTutorialList
                        }

                        val beginnersList = if (model.beginnersTutorialList.size > 3) {
                            model.beginnersTutorialList.subList(0,3)
                        } else {
                            model.beginnersTutorialList
                        }

                        mBasicList.addAll(basicList)
                        mBeginnersList.addAll(beginnersList)

                        mBasicAdapter.refresh(basicList)
                        mBeginnersAdapter.refresh(beginnersList)
                    }
                }
            }
        )

        val manager = LinearLayoutManager(requireContext())
        manager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvHomeDeviceLearnSelect.layoutManager = manager
        binding.rvHomeDeviceLearnSelect.adapter = mDeviceAdapter

        //基础输入
        mBasicAdapter = getTutorialAdapter(mBasicList)
        // Three columns with scrolling turned off in both directions, so three entries fill
        // exactly one fixed row.
        binding.rvHomeBaseInput.layoutManager = object : GridLayoutManager(requireContext(), 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        binding.rvHomeBaseInput.adapter = mBasicAdapter

        //新手入门
        mBeginnersAdapter = getTutorialAdapter(mBeginnersList)
        binding.rvHomeLearn.layoutManager = object : GridLayoutManager(requireContext(), 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        binding.rvHomeLearn.adapter = mBeginnersAdapter
    }

    /**
     * Shared binder for both tutorial grids. Each cell shows a rounded image and the supportName,
     * and opens the tutorial details on tap.
     */
    private fun getTutorialAdapter(list: List<TutorialsModel.Tutorials>): BaseRecyclerViewAdapter<TutorialsModel.Tutorials> {
        return BaseRecyclerViewAdapter(
            list,
            object : BaseRecyclerViewAdapter.ViewBinder<TutorialsModel.Tutorials> {
                override fun getLayoutId(type: Int): Int {
                    return R.layout.tutorial_item
                }

                override fun onBindViewHolder(
                    model: TutorialsModel.Tutorials,
                    viewHolder: BaseViewHolder,
                    type: Int,
                    position: Int,
                ) {
                    val view = viewHolder.getView<ImageView>(R.id.iv_tutorial)
                    val textView = viewHolder.getView<TextView>(R.id.tv_tutorial)
                    // Center-crops first, then rounds the corners by 12 dp converted to pixels. A
                    // failed load shows icon_load_fail.
                    Glide.with(requireContext())
                        .load(model.imageUrl)
                        .transform(MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(
                                ScreenUtils.dip2px(requireContext(),12f)
                            )
                        ))
                        .error(R.drawable.icon_load_fail)
                        .into(view)
                    textView.text = model.supportName

                    viewHolder.itemView.setOnClickListener {
                        // Entries without tutorialContent ignore taps.
                        val tid = model.tutorialContent ?: return@setOnClickListener
                        LearnDetailsActivity.toLearnDetailsActivity(requireContext(), tid)
                    }
                }
            }
        )
    }

    private fun setMomentsUi(list: List<MomentsNetModel.DataBean.ListBean>) {
        // The adapter, link and GridItemDecoration are set up only on the first call, so repeated
        // refreshes do not stack decorations.
        if (staggerAdapter == null) {
            staggerAdapter = HomeMomentsAdapter(requireContext()) { _, bean ->
                if (!MiscUtils2.isLoggedIn()) {
                    UtilsKt.showNoLoginTips(childFragmentManager, requireContext())
                    return@HomeMomentsAdapter
                }
                // Toggles the state: an item with isCollect 1 sends 0 to remove it, and any other
                // value sends 1 to add it.
                if (bean!!.isCollect == 1) {
                    presenter!!.collect(
                        bean.uid,
                        bean.id.toString(),
                        0,
                        requireActivity()
                    )
                } else {
                    presenter!!.collect(
                        bean.uid,
                        bean.id.toString(),
                        1,
                        requireActivity()
                    )
                }
            }
            binding.srHomeMoments.link(staggerAdapter, 1)
            binding.srHomeMoments.addDecoration(GridItemDecoration(requireContext(), 10))
            staggerAdapter!!.refresh(list)
        } else {
            staggerAdapter!!.refresh(list)
        }
    }

    private fun setListener() {
        binding.llHomePointMall.setOnClickListener {
            ActivityStack.startActivity(requireContext(), PointMallActivity::class.java)
        }

        binding.llHomeClickEditing.setOnClickListener {
            // Initializes the SDK config before opening media selection with request code
            // CODE_PRO_FOR_EDIT (1020).
            SDKUtils.getInstance().initConfig()
            SDKUtils.selectMediaNew(requireContext(), CODE_PRO_FOR_EDIT)
        }

        binding.llHomeServiceSupport.setOnClickListener {
            ActivityStack.startActivity(requireContext(), SupportServiceActivity::class.java)
        }

        binding.ivHomeGoNet.setOnClickListener {
            LearnActivity.toLearnActivity(requireContext(), mDeviceModel)
        }

        binding.srlHome.setOnRefreshListener {
            presenter!!.getBannerUi(this)
            presenter!!.getMomentsUi(this)
            presenter!!.getTutorialList(this)
        }
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    override fun getTutorialListSuccess(tutorialsModel: List<TutorialsModel>) {
        // Marks the first device as selected before the row is refreshed, so it draws highlighted.
        if (tutorialsModel.isNotEmpty()) tutorialsModel[0].isSelect = true
        mDeviceAdapter.refresh(tutorialsModel)
        if (tutorialsModel.isNotEmpty()) {
            // Fills the grids from the first device the same way a tab click does. Unlike the
            // click, it does not clear mBasicList or mBeginnersList first.
            val model = tutorialsModel[0]

            mDeviceModel = model.productName

            val basicList = if (model.basicTutorialList.size > 3) {
                model.basicTutorialList.subList(0, 3)
            } else {
                model.basicTutorialList
            }

            val beginnersList = if (model.beginnersTutorialList.size > 3) {
                model.beginnersTutorialList.subList(0, 3)
            } else {
                model.beginnersTutorialList
            }

            LogUtils.d(basicList.size.toString())

            mBasicList.addAll(basicList)
            mBeginnersList.addAll(beginnersList)

            mBasicAdapter.refresh(basicList)
            mBeginnersAdapter.refresh(beginnersList)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomeFragment().apply {
                // The keys match ARG_PARAM1 and ARG_PARAM2. Nothing shown in this class reads
                // these arguments.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter()
    }

    /**
     * Registers with the event bus so that onEvent receives the refresh events on the main thread.
     */
    override fun isRegisterEventBus(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventModel: EventModel<Any>) {
        // "refresh_mine_work" reloads only the moments. "refresh_home" reloads all three sections
        // and hides the no-data view, without changing whether refresh is enabled.
        if (eventModel.eventKey == "refresh_mine_work") {
            presenter!!.getMomentsUi(this)
        } else if (eventModel.eventKey == "refresh_home") {
            presenter!!.getBannerUi(this)
            presenter!!.getMomentsUi(this)
            presenter!!.getTutorialList(this)
            if (binding.llHomeNoData.visibility == View.VISIBLE) {
                binding.llHomeNoData.visibility = View.GONE
            }
        }
    }

    override fun onError(result: String) {
        binding.srlHome.finishRefresh()
        // A network error is recognized when the message contains the localized net_error string.
        // That case shows the no-data view and disables refresh, and any other message is toasted.
        if (result.contains(getString(com.altavan.akasodv.common.R.string.net_error))) {
            binding.srlHome.setEnableRefresh(false)
            binding.llHomeNoData.visibility = View.VISIBLE
        } else {
            binding.srlHome.setEnableRefresh(true)
            binding.llHomeNoData.visibility = View.GONE
            ToastUtils.show(requireContext(), result)
        }
    }

    override fun collectSuccess(integralTipsModel: IntegralTipsModel) {
        // This fragment handles this event itself and reloads the moments, so the collect state on
        // screen is updated.
        EventModel<Any>("refresh_mine_work").post()
        ToastUtils.show(requireContext(), getString(com.altavan.akasodv.common.R.string.operation_success))
        // When points were recorded, a second toast shows the points label, "+", and the amount
        // (for example the label followed by "+5").
        if (integralTipsModel.isRecordIntegral == 1) {
            ToastUtils.show(
                requireContext(),
                getString(R.string.integral) + "+" + integralTipsModel.integralQuantity
            )
        }
    }
}
