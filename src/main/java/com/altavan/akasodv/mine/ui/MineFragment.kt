/*
 * Runs the profile screen: it fetches the user's profile through the presenter and shows the
 * avatar, nickname, bio and sex icon, above a three-tab pager of works, collections and downloads.
 * The reload button, pull-to-refresh and the "refresh_user_info" event all call
 * presenter.getUserInfo. The result comes back through getUserInfo or onError, and both end the
 * refresh spinner. Network checks switch between a no-data placeholder and an enabled
 * pull-to-refresh. EventBus links this screen to others: it posts refresh events and reacts to
 * "refresh_user_info" and "finish_refresh_mine_work".
 */
package com.altavan.akasodv.mine.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.UserModel
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.GsonUtil
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.mine.R
import com.altavan.akasodv.mine.databinding.FragmentMineBinding
import com.altavan.akasodv.mine.present.MinePresent
import com.altavan.akasodv.mine.view.MineView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import org.greenrobot.eventbus.ThreadMode

/**
 * Keys under which newInstance stores its two strings in the fragment's arguments bundle.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class MineFragment : BaseMvpFragment<MineView, MinePresent, FragmentMineBinding>(FragmentMineBinding::inflate), MineView {

    /**
     * The last profile delivered to getUserInfo. It is null until a fetch succeeds, and it is
     * passed unchanged to the settings screen, so settings can open with null.
     */
    private var mUserModel: UserModel? = null

    /**
     * The callback receives a map from each requested permission to whether it was granted. An
     * empty map shows nothing.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (it.isNotEmpty()){
                for ((_,v) in it)kotlin.run {
                    if (!v){
                        ToastUtils.showToast(requireContext(),getString(com.altavan.akasodv.common.R.string.string_12))
                        // This returns from the whole callback, not just the run block. One toast
                        // appears at the first denied permission, however many were denied, and
                        // none appears when all are granted.
                        return@registerForActivityResult
                    }
                }
            }
        }

    override fun initViews() {
        // The media permission request runs every time the views are set up, before the offline
        // check.
        requestPermission()
        // When offline at start, pull-to-refresh stays disabled until the reload button finds a
        // connection or a "refresh_user_info" event clears the placeholder.
        if (!MiscUtils2.isNetworkAvailable(requireContext())){
            binding.noDataLayout.visibility = View.VISIBLE
            binding.refreshLayout.setEnableRefresh(false)
        }else{
            binding.noDataLayout.visibility = View.GONE
            binding.refreshLayout.setEnableRefresh(true)
        }
        // The reload button only acts when a network is available. It then re-enables refresh,
        // refetches the profile, posts "refresh_home" for any subscriber and hides the placeholder
        // before the fetch result arrives. onError can show the placeholder again.
        binding.reloadButton.setOnClickListener {
            if (MiscUtils2.isNetworkAvailable(requireContext())){
                binding.refreshLayout.setEnableRefresh(true)
                presenter!!.getUserInfo(this)
                EventModel<Any>("refresh_home").post()
                binding.noDataLayout.visibility = View.GONE
            }else{
                ToastUtils.showToast(requireContext(),getString(R.string.check_net_link))
            }
        }
        initVpTb()
        // The default avatar is circle-cropped. It stays in place until getUserInfo gets a
        // non-empty headImg.
        Glide.with(requireContext())
            .load(R.drawable.icon_head_defaut)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(binding.headImage)
        // The first fetch runs even when offline. A failure arrives in onError, which decides
        // whether the placeholder shows.
        presenter!!.getUserInfo(this)

        binding.messageIcon.setOnClickListener {
            if (!MiscUtils2.isLoggedIn()){
                UtilsKt.showNoLoginTips(childFragmentManager,requireContext())
                return@setOnClickListener
            }
            ActivityStack.startActivity(requireContext(), MessageNotifyActivity::class.java)
        }
        // A tap on the avatar only reacts when the user is logged out. For a logged-in user it
        // does nothing.
        binding.headImage.setOnClickListener {
            if (!MiscUtils2.isLoggedIn()){
                UtilsKt.showNoLoginTips(childFragmentManager,requireContext())
            }
        }

        binding.publishWorkText.setOnClickListener {
            if (!MiscUtils2.isLoggedIn()){
                UtilsKt.showNoLoginTips(childFragmentManager,requireContext())
                return@setOnClickListener
            }
            // The publication route is opened with publish_type 2 after the login check.
            ARouter.getInstance().build("/photo/publication").withInt("publish_type", 2).navigation()
        }
        // Settings opens without a login check and receives whatever mUserModel holds, possibly
        // null.
        binding.settingIcon.setOnClickListener {
            MineSettingActivity.toMineSettingActivity(requireContext(), mUserModel)
        }
        binding.refreshLayout.setOnRefreshListener {
            // The local-download refresh event is posted with value 11 on every pull, before the
            // network and login checks, so local media can refresh even when the profile fetch is
            // skipped.
            EventModel("refresh_local_media_download",11).post()
            // When offline, the spinner is ended right away and pull-to-refresh is switched off.
            // Only the reload button or a "refresh_user_info" event turns it back on.
            if (!MiscUtils2.isNetworkAvailable(requireContext())){
                binding.noDataLayout.visibility = View.VISIBLE
                binding.refreshLayout.setEnableRefresh(false)
                binding.refreshLayout.finishRefresh()
                return@setOnRefreshListener
            }
            if (!MiscUtils2.isLoggedIn()){
                binding.refreshLayout.finishRefresh()
                return@setOnRefreshListener
            }
            // On this path the spinner stays until getUserInfo, onError or a
            // "finish_refresh_mine_work" event ends it.
            presenter!!.getUserInfo(this)
            EventModel<Any>("refresh_mine_work").post()
        }
        if (!MiscUtils2.isLoggedIn()){
            // INVISIBLE keeps the icon's space in the layout. getUserInfo later sets it to VISIBLE
            // or GONE depending on sex.
            binding.sexIcon.visibility = View.INVISIBLE
        }else{
            binding.sexIcon.visibility = View.VISIBLE
        }
        binding.draftIcon.setOnClickListener {
            DraftVEActivity.start(requireContext())
        }
    }

    private fun initVpTb() {
        // The tab count comes from this array's size. The titles map by index to pager positions 0
        // to 2.
        val array = arrayOf(getString(R.string.work), getString(R.string.collect),getString(R.string.download_ed))
        binding.viewPager.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        binding.viewPager.adapter = object : FragmentStateAdapter(
            childFragmentManager,
            lifecycle
        ) {
            override fun getItemCount(): Int {
                return array.size
            }

            override fun createFragment(position: Int): Fragment {
                // Position 2 is the local download list. Positions 0 and 1 get MineWorkFragment
                // with their index, so the work list can tell works from collections.
                if (position ==  2){
                    return DownloadLocalFragment.newInstance()
                }else{
                    return MineWorkFragment.newInstance(position)
                }
            }
        }
        // Each tab gets a bold custom TextView. Tab 0 starts black because the pager opens on
        // position 0, and the other tabs start gray.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            val tabTextView = TextView(requireContext())
            tabTextView.text = array[position]
            tabTextView.setTextSize(20f)
            tabTextView.paint.isFakeBoldText = true //设置加粗
            tab.customView = tabTextView
            if (position == 0){
                tabTextView.setTextColor(ContextCompat.getColor(requireContext(),R.color.black))
            }else{
                tabTextView.setTextColor(ContextCompat.getColor(requireContext(),R.color.gray_99))
            }
        }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // These casts rely on the mediator having set a TextView custom view on each of
                // three tabs. Adding or removing a tab means changing this callback together with
                // the array.
                val tabTextView0 = binding.tabLayout.getTabAt(0)?.customView as TextView
                val tabTextView1 = binding.tabLayout.getTabAt(1)?.customView as TextView
                val tabTextView2 = binding.tabLayout.getTabAt(2)?.customView as TextView
                // The selected tab turns black and the other two turn gray. The else branch
                // handles position 2.
                when(position) {
                    0 -> {
                        tabTextView0.setTextColor(ContextCompat.getColor(requireContext(),R.color.black))
                        tabTextView1.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.gray_99
                            )
                        )
                        tabTextView2.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.gray_99
                            )
                        )
                    }

                    1 -> {
                        tabTextView1.setTextColor(ContextCompat.getColor(requireContext(),R.color.black))
                        tabTextView0.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.gray_99
                            )
                        )
                        tabTextView2.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.gray_99
                            )
                        )
                    }
                    else -> {
                        tabTextView1.setTextColor(ContextCompat.getColor(requireContext(),R.color.gray_99))
                        tabTextView0.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.gray_99
                            )
                        )
                        tabTextView2.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.black
                            )
                        )
                    }
                }
            }
        })
    }

    override fun onError(result: String) {
        // The spinner always ends. The refresh-enabled state stays unchanged, so pull-to-refresh
        // remains usable after an error.
        binding.refreshLayout.finishRefresh()
        // A message that contains the net_error string shows the placeholder with no toast. Any
        // other message hides the placeholder and is shown as a toast.
        if (result.contains(getString(com.altavan.akasodv.common.R.string.net_error))){
            binding.noDataLayout.visibility = View.VISIBLE
        }else{
            binding.noDataLayout.visibility = View.GONE
            ToastUtils.showToast(requireContext(),result)
        }
    }

    override fun createPresenter(): MinePresent {
        return MinePresent()
    }

    override fun getUserInfo(userModel: UserModel) {
        binding.refreshLayout.finishRefresh()
        // The profile is cached as JSON under "user_info" in DataStore before the views are
        // updated.
        DataStoreUtil.putData("user_info", GsonUtil.toJson(userModel))
        mUserModel = userModel
        // An empty or null headImg leaves the avatar as it was: the default on the first load, or
        // the previous picture after that.
        if (!userModel.headImg.isNullOrEmpty()){
            GlideUtils.loadCircleImage(requireContext(),binding.headImage,userModel.headImg)
        }
        binding.contentText.text = userModel.userSynopsis
        binding.nickNameText.text = userModel.name
        binding.sexIcon.visibility = View.VISIBLE
        // A sex of "1" loads the male icon and "2" loads the female icon. Any other value, null
        // included, hides the icon with GONE after it was first made visible.
        when(userModel.sex){
            "1" ->{
                GlideUtils.loadImage(requireContext(),binding.sexIcon,R.drawable.icon_sex_man)
            }
            "2" ->{
                GlideUtils.loadImage(requireContext(),binding.sexIcon,R.drawable.icon_sex_woman)
            }
            else -> {
                binding.sexIcon.visibility = View.GONE
            }
        }
    }

    override fun showProgressDialog() {
        // The loading dialog only appears while the fragment is resumed, so fetches started from
        // events while the screen is off-screen show no dialog. Hiding always runs.
        if (isResumed) showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    private fun requestPermission() {
        val REQUIRED_PERMISSIONS: Array<String>
        // Android 13 and later use the separate image, audio and video read permissions. Older
        // versions ask for read and write access to external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            REQUIRED_PERMISSIONS = arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        }else{
            REQUIRED_PERMISSIONS = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        requestPermissionLauncher.launch(REQUIRED_PERMISSIONS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventModel: EventModel<Any>) {
        // After a new fetch is requested, the no-data placeholder is cleared and pull-to-refresh
        // is enabled again.
        if (eventModel.eventKey ==  "refresh_user_info"){
            // The placeholder check comes after the fetch starts, so refresh is re-enabled only
            // when the placeholder was showing.
            presenter!!.getUserInfo(this)
            if (binding.noDataLayout.visibility == View.VISIBLE){
                binding.noDataLayout.visibility = View.GONE
                binding.refreshLayout.setEnableRefresh(true)
            }
        }else if (eventModel.eventKey == "finish_refresh_mine_work"){
            // This event lets another subscriber end this fragment's pull-to-refresh spinner.
            binding.refreshLayout.finishRefresh()
        }
    }

    override fun isRegisterEventBus(): Boolean {
        // Returning true opts this fragment in to EventBus registration, which onEvent needs in
        // order to receive events.
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MineFragment().apply {
                // The two strings go into the arguments bundle under ARG_PARAM1 and ARG_PARAM2.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
