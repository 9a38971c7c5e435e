/*
 * Shows the screen for a failed device connection. It takes the model name from the intent, shows
 * it as the title and shows the model's first guide image. It offers back, close-flow and
 * reconnect through the Wi-Fi guide, and for Bluetooth models a new device search.
 */
package com.altavan.akasodv.device.ui.select

import android.content.Context
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.device.databinding.ActivityLinkErrorBinding

class LinkErrorActivity : BaseActivity<ActivityLinkErrorBinding>(
    ActivityLinkErrorBinding::inflate
) {
    /**
     * Filled in initViews, and empty when the intent has no model extra.
     */
    private var skuName: String = ""

    companion object {
        const val DEVICE_MODEL = "device_model"

        fun toLinkErrorActivity(ctx: Context, model: String) {
            val intent = Intent(ctx, LinkErrorActivity::class.java)
            intent.putExtra(DEVICE_MODEL, model)
            ctx.startActivity(intent)
        }
    }

    override fun initViews() {
        skuName = intent.getStringExtra(DEVICE_MODEL) ?: ""
        binding.deviceLinkErrorTitle.text = skuName
        // Precondition: getGuideImages must return at least one entry for this name, because only
        // list[0] is shown.
        val list = DeviceUtils.getGuideImages(skuName)
        // B8 Lite models load their image as a static picture, and every other model loads it as
        // an animated GIF.
        if (DeviceUtils.isB8Lite(skuName)) {
            Glide.with(this).load(list[0].drawableRes).into(binding.deviceLinkingErrorImage)
        } else {
            Glide.with(this).asGif().load(list[0].drawableRes)
                .into(binding.deviceLinkingErrorImage)
        }

        binding.manualBackErrorImage.setOnClickListener {
            finish()
        }
        binding.closeButton.setOnClickListener {
            // Passes DeviceSecondToSelectActivity and then DeviceSearchActivity to
            // ActivityStack.finishActivities before finishing itself.
            ActivityStack.finishActivities(DeviceSecondToSelectActivity::class.java, false)
            ActivityStack.finishActivities(DeviceSearchActivity::class.java, false)
            finish()
        }
        binding.deviceErrorLinkText.setOnClickListener {
            //重新连接
            WifiGuideActivity.toWifiGuideActivity(this, skuName)
            finish()
        }
        // The re-search option appears only for Bluetooth models. A name that getSpuBySku does not
        // resolve gives null, and == true treats that as not Bluetooth, so the option stays
        // hidden.
        if (DeviceUtils.getSpuBySku(skuName)?.isBlue == true) {
            binding.deviceErrorResearchText.visibility = View.VISIBLE
            binding.deviceErrorResearchText.setOnClickListener {
                // Finishes any DeviceSearchActivity still open before starting a fresh search for
                // the same model.
                ActivityStack.finishActivities(DeviceSearchActivity::class.java, false)
                DeviceSearchActivity.toDeviceSearchActivity(this, skuName)
                finish()
            }
        } else {
            binding.deviceErrorResearchText.visibility = View.GONE
        }
    }
}
