package com.altavan.akasodv

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.altavan.akasodv.clip.ui.ClipFragment
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.model.IntegralExpiredModel
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.databinding.ActivityMainBinding
import com.altavan.akasodv.device.ui.select.DeviceSelectActivity
import com.altavan.akasodv.home.ui.HomeFragment
import com.altavan.akasodv.mine.ui.MineFragment
import com.altavan.akasodv.photo.ui.PhotoFragment
import com.altavan.akasodv.presenter.MainPresent
import com.altavan.akasodv.view.MainView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页: the bottom bar over a ViewPager2 of the tabs Home, Photo, Clip and Mine, with the camera
 * button between Photo and Clip. On start it fetches the account config (S3 keys), the firmware
 * list and, when logged in, the points notices.
 */
class MainActivity : BaseMvpActivity<MainView, MainPresent, ActivityMainBinding>(ActivityMainBinding::inflate),
    MainView {

    /** The tab pages, in the bar's order; each tab's part adds its fragment here. */
    private val tabs: List<() -> Fragment> = listOf({ HomeFragment() }, { PhotoFragment() }, { ClipFragment() }, { MineFragment() })

    override fun createPresenter() = MainPresent()

    override fun isRegisterEventBus() = true

    override fun initViews() {
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size

            override fun createFragment(position: Int) = tabs[position]()
        }
        binding.bottomNavigationBar.setOnTabSelectedListener { index ->
            if (index < tabs.size) binding.viewPager.setCurrentItem(index, false)
        }
        binding.bottomNavigationBar.setOnCameraClickListener {
            ActivityStack.startActivity(this, DeviceSelectActivity::class.java)
        }
        loadStartData()
    }

    private fun loadStartData() {
        presenter?.getAccountConfig(this)
        presenter?.getDeviceFirmwareList(this)
        if (MiscUtils2.isLoggedIn()) {
            presenter?.integralExpiredTips(this)
            presenter?.integralTips(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventModel: EventModel<Any>) {
        when (eventModel.eventKey) {
            // Screens that upload to S3 ask for the keys again when none are stored.
            "get_aws_config" -> presenter?.getAccountConfig(this)
            "refresh_home" -> loadStartData()
        }
    }

    override fun integralMsgNotify(integralExpiredModel: List<IntegralExpiredModel>) {
        integralExpiredModel.forEach {
            UtilsKt.createNotificationForNormal(this, MainActivity::class.java, it.title ?: "", it.content ?: "")
        }
    }

    override fun integralTips(integralTipsModel: IntegralTipsModel) {
        if (integralTipsModel.isRecordIntegral == 1) {
            ToastUtils.showToast(this, getString(R.string.tips) + "+" + integralTipsModel.integralQuantity)
        }
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    override fun onError(result: String) {
        ToastUtils.showToast(this, result)
    }
}
