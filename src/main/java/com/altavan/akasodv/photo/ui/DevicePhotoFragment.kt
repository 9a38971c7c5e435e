/*
 * Shows a camera's playback media in three tabs once the phone is on a camera's Wi-Fi. Each resume
 * derives a device model from the current SSID. With no model it only shows a toast; otherwise it
 * connects and, on success, builds the ViewPager and tab strip. Because the tab setup can run on
 * every resume, it tears down the previous mediator and listeners before wiring new ones. The
 * selected tab's label is drawn white and the others gray.
 */
package com.altavan.akasodv.photo.ui

import app.imageloader.ImageLoaderConfig
import app.imageloader.ThumbnailLoader
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.protocol.icatch.AbstractICatchDeviceProtocol
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.utils.WifiUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.ui.DevicePlayBackFragment
import com.altavan.akasodv.device.utils.ConnectDeviceUtils
import com.altavan.akasodv.photo.databinding.FragmentDevicePhotoBinding
import com.altavan.akasodv.photo.present.CommonPresenter

class DevicePhotoFragment : BaseMvpFragment<BaseView, CommonPresenter, FragmentDevicePhotoBinding>(
    FragmentDevicePhotoBinding::inflate
), BaseView {

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DevicePhotoFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    private var param1: String? = null
    private var param2: String? = null

    /**
     * Set on each resume from the SSID, and read by the pages when they are created.
     */
    private var mDeviceModel: String? = null

    /**
     * Kept so that a later rebuild can detach the mediator it replaces.
     */
    private var mMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun initViews() {
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter()
    }

    override fun onError(result: String) {
    }

    override fun showProgressDialog() {
    }

    override fun hideProgressDialog() {
    }

    override fun onResume() {
        super.onResume()
        // A null or empty model skips the connection entirely and only shows a toast.
        mDeviceModel = DeviceUtils.getDeviceModel(WifiUtils.getWifiSsid(requireContext()))
        if (mDeviceModel.isNullOrEmpty()) {
            ToastUtils.showToast(requireContext(), "请连接相机!")
        } else {
            val cameraSSID = WifiUtils.getWifiSsid(requireContext())
            // The first lambda runs on success and builds the tabs; the second only shows a
            // failure toast.
            ConnectDeviceUtils.connectDevice(cameraSSID, {
                // iCatch thumbnails load through the image loader, which the preview sets up for them
                if (ProtocolManager.getInstance().getProtocol(mDeviceModel) is AbstractICatchDeviceProtocol) {
                    ImageLoaderConfig.initialize(requireContext(), ThumbnailLoader(requireContext()))
                }
                initVpTb()
            }, {
                ToastUtils.showToast(requireContext(), "连接相机失败!")
            })
        }
    }

    private fun initVpTb() {
        val tabs = arrayOf(getString(R.string.all), getString(R.string.photo_1), getString(R.string.video))
        // With three tabs the limit is 3, so every page stays created while the user switches
        // between them.
        binding.vpDevicePlayback.offscreenPageLimit = tabs.size
        binding.vpDevicePlayback.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount() = tabs.size

            // Positions 0, 1 and 2 follow the tab order above, so each page gets the model plus
            // its tab index.
            override fun createFragment(position: Int) = DevicePlayBackFragment.newInstance(mDeviceModel!!, position)
        }
        // Detach and clear before attaching the new mediator. Clearing afterwards would also drop
        // the listener the new mediator adds to link tab clicks to pages.
        mMediator?.detach()
        binding.tbDevicePlayback.clearOnTabSelectedListeners()
        mMediator = TabLayoutMediator(binding.tbDevicePlayback, binding.vpDevicePlayback) { tab, position ->
            val view = TextView(requireContext())
            view.text = tabs[position]
            view.textSize = 16f
            // Tab 0 is the one selected right after attach, so it starts white; later color
            // changes come from the listener below.
            if (position == 0) {
                view.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            } else {
                view.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_99))
            }
            tab.customView = view
        }
        mMediator?.attach()
        // Reselecting also sets white, so a tab tapped twice never falls back to gray.
        binding.tbDevicePlayback.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val view = tab!!.customView as TextView
                view.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val view = tab!!.customView as TextView
                view.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val view = tab!!.customView as TextView
                view.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_99))
            }
        })
    }
}
