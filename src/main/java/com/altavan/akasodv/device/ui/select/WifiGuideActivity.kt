/*
 * Guides the user onto a device's Wi-Fi hotspot, then opens the protocol connection to it. The
 * model extra sets the title and the guide image. Two panes swap visibility, and back steps from
 * the link pane to the guide pane before leaving. The link pane opens system Wi-Fi settings. On
 * return, the current SSID goes to ConnectDeviceUtils.connectDevice, which leads to the preview
 * screen or LinkErrorActivity, and this screen finishes either way.
 */
package com.altavan.akasodv.device.ui.select

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.WifiUtils
import com.altavan.akasodv.device.databinding.ActivityWifiGuideBinding
import com.altavan.akasodv.device.utils.ConnectDeviceUtils

class WifiGuideActivity : BaseActivity<ActivityWifiGuideBinding>(ActivityWifiGuideBinding::inflate) {

    companion object {
        /**
         * Extra key for the model string. initViews reads it for the title, and the failure
         * callback reads it again for the error screen.
         */
        const val DEVICE_MODEL = "device_model"

        fun toWifiGuideActivity(ctx: Context, model: String) {
            val intent = Intent(ctx, WifiGuideActivity::class.java)
            intent.putExtra(DEVICE_MODEL, model)
            ctx.startActivity(intent)
        }
    }

    /**
     * 链接设备wifi
     */
    private val requestDataLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Runs whatever result the settings screen returns, so the SSID comes from the phone's
        // current connection rather than from the result intent.
        val ssid = WifiUtils.getSsid(this)
        checkIsConnectWifiSuccess(ssid)
    }

    private fun checkIsConnectWifiSuccess(ssId: String) {
        LogUtils.debug("开始连接设备协议 $ssId")
        ConnectDeviceUtils.connectDevice(ssId, {
            ConnectDeviceUtils.toStartPreview(this, ssId)
            // The SSID is stored under link_device only after the protocol connection succeeds.
            DataStoreUtil.putData("link_device", ssId)
            finish()
        }, {
            val deviceModel = intent.getStringExtra(DEVICE_MODEL)
            // A missing model extra is passed on as an empty string.
            LinkErrorActivity.toLinkErrorActivity(this, deviceModel ?: "")
            LogUtils.error(WifiGuideActivity::class.java.name, "设备连接逻辑失败 $ssId")
            finish()
        })
    }

    override fun initViews() {
        val deviceModel = intent.getStringExtra(DEVICE_MODEL)
        binding.tvTitleDeviceWifiGuide.text = deviceModel
        val images = DeviceUtils.getGuideImages(deviceModel)
        val spuBySku = DeviceUtils.getSpuBySku(deviceModel)
        // If no SPU is found for the model, no guide image is loaded.
        if (spuBySku != null) {
            // B8 Lite models load the first guide image as a plain image, while every other model
            // decodes it as a GIF.
            if (DeviceUtils.isB8Lite(spuBySku.skuName)) {
                Glide.with(this)
                    .load(images[0].drawableRes)
                    .into(binding.ivDeviceOperatingGif)
            } else {
                Glide.with(this)
                    .asGif()
                    .load(images[0].drawableRes)
                    .into(binding.ivDeviceOperatingGif)
            }
        }
        binding.ivManualWifiGuideBack.setOnClickListener {
            // Back from the link pane returns to the guide pane instead of closing.
            if (binding.rlLinkDeviceWifi.visibility == View.VISIBLE) {
                binding.rlLinkDeviceWifi.visibility = View.GONE
                binding.rlLinkDeviceWifiGuide.visibility = View.VISIBLE
            } else {
                finish()
            }
        }
        binding.ivCloseDeviceWifiGuide.setOnClickListener {
            // Closing unwinds the device-selection flow, including any earlier error screen,
            // before finishing this one.
            ActivityStack.finishActivities(DeviceSecondToSelectActivity::class.java, false)
            ActivityStack.finishActivities(DeviceSearchActivity::class.java, false)
            ActivityStack.finishActivities(DeviceSelectActivity::class.java, false)
            ActivityStack.finishActivities(LinkErrorActivity::class.java, false)
            finish()
        }
        binding.btnToDeviceLinkWifiGuide.setOnClickListener {
            binding.rlLinkDeviceWifi.visibility = View.VISIBLE
            binding.rlLinkDeviceWifiGuide.visibility = View.GONE
        }
        binding.btnToWifiSetting.setOnClickListener {
            requestDataLauncher.launch(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }
}
