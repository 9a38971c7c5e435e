/*
 * Shows the screen for when Bluetooth is off. It puts the model name passed by the caller in the
 * title and offers three ways out: go back, leave the selection flow, or open the system Bluetooth
 * settings.
 */
package com.altavan.akasodv.device.ui.select

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.device.databinding.ActivityBlueCloseBinding

class BlueCloseActivity : BaseActivity<ActivityBlueCloseBinding>(
    ActivityBlueCloseBinding::inflate
) {
    companion object {
        /**
         * Intent extra key for the model name that toBlueCloseActivity writes and initViews reads
         * back.
         */
        const val DEVICE_MODEL = "device_model"

        /**
         * 蓝牙未打开
         */
        fun toBlueCloseActivity(ctx: Context, model: String) {
            val intent = Intent(ctx, BlueCloseActivity::class.java)
            intent.putExtra(DEVICE_MODEL, model)
            ctx.startActivity(intent)
        }
    }

    override fun initViews() {
        binding.ivBlueManualBack.setOnClickListener {
            finish()
        }
        binding.ivCloseDeviceLinkBlue.setOnClickListener {
            // Before finishing itself, this passes DeviceSelectActivity to
            // ActivityStack.finishActivities, so closing here also takes down the selection list.
            ActivityStack.finishActivities(DeviceSelectActivity::class.java, false)
            finish()
        }
        // If the extra is missing, getStringExtra returns null and the title shows empty.
        binding.tvTitleDeviceLinkBlue.text = intent.getStringExtra(DEVICE_MODEL)
        binding.btnToSetting.setOnClickListener {
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            // Finishes right after launching settings, so coming back from settings skips this
            // screen and lands on the one below it.
            finish()
        }
    }
}
