/*
 * Shows the step after a firmware download and drives flashing that firmware onto the camera.
 * initViews reads the device model and SSID, picks the protocol, passes it to the presenter and
 * builds the path of the cached firmware zip. The buttons call the presenter's updateFirmware once
 * the phone is on the camera's Wi-Fi. For AbstractIcatchV77Protocol devices, SD card and battery
 * checks run first. The presenter answers through the UFSuccessView callbacks, which switch
 * between the success, error and updating layouts. When the phone is not on the camera's Wi-Fi, a
 * guide dialog opens the system Wi-Fi settings, and requestDataLauncher resumes the flow on
 * return.
 */
package com.altavan.akasodv.device.ui

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.FirmwareVersionBean
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.StorageUtils
import com.altavan.akasodv.common.utils.WifiGuideDialog
import com.altavan.akasodv.common.utils.WifiUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.ActivityUfdownloadSuccessBinding
import com.altavan.akasodv.device.present.UFSuccessPresent
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.protocol.icatchV77.AbstractIcatchV77Protocol
import com.altavan.akasodv.device.view.UFSuccessView
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

class UFDownloadSuccessActivity :
    BaseMvpActivity<UFSuccessView, UFSuccessPresent, ActivityUfdownloadSuccessBinding>(
        ActivityUfdownloadSuccessBinding::inflate
    ),
    UFSuccessView {
    /**
     * Set in initViews, and set again in the Wi-Fi settings result callback before it reconnects.
     */
    private lateinit var mProtocol: IDeviceProtocol

    private var mDeviceModel: String? = null
    /**
     * Set only when DeviceUtils.findFirmware returns a bean for the model; otherwise it stays
     * null.
     */
    private var mFirmwareZipFile: File? = null
    private var mFirmwareVersionBean: FirmwareVersionBean? = null
    private var mWifiGuideDialog: WifiGuideDialog? = null
    /**
     * Compared with the current SSID after the user returns from the Wi-Fi settings.
     */
    private var mDeviceSSID: String? = null

    override fun initViews() {
        // 屏幕常亮
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mDeviceModel = intent.getStringExtra(KEY_DEVICE_MODEL)
        mDeviceSSID = intent.getStringExtra(KEY_SSID)

        // Handed to the presenter before any button can call updateFirmware.
        mProtocol = ProtocolManager.getInstance().getProtocol(mDeviceModel)

        presenter!!.setIDeviceProtocol(mProtocol)

        mFirmwareVersionBean = DeviceUtils.findFirmware(mDeviceModel)
        if (mFirmwareVersionBean != null) {
            // Spaces are stripped from the model name, so a model "V 50" gives the folder
            // "<cache>/V50_firmware". The file inside is named after the bean's md5check value
            // plus ".zip".
            val dir = StorageUtils.getExternalCachePath() + File.separator + mDeviceModel!!.replace(" ".toRegex(), "") +
                "_firmware"
            mFirmwareZipFile = File(dir, mFirmwareVersionBean!!.md5check + ".zip")
        }

        mWifiGuideDialog = WifiGuideDialog()
        // Launched through requestDataLauncher rather than startActivity, so that the result
        // callback runs when the user comes back from the settings screen.
        mWifiGuideDialog!!.setConfirmListener {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            requestDataLauncher.launch(intent)
        }

        binding.connectCameraButton.setOnClickListener {
            // The button's label decides its role. While it reads connect_camrea it starts the
            // update. After a successful update, updateOnNext relabels it string_73, and a click
            // then leaves the flow.
            if (binding.connectCameraButton.text == getString(R.string.connect_camrea)) {
                // 当前Wi-Fi属于该型号相机时才升级
                if (DeviceUtils.matchesModel(WifiUtils.getSsid(this), mDeviceModel)) {
                    // Only V77-protocol devices are checked for SD card space and battery first. A
                    // failed check shows its dialog and returns without calling updateFirmware.
                    if (mProtocol !is AbstractIcatchV77Protocol) {
                        presenter!!.updateFirmware(mFirmwareZipFile!!, mFirmwareVersionBean!!, this)
                    } else {
                        if (!presenter!!.isSDCardEnough) {
                            SDCardErrorTips()
                            return@setOnClickListener
                        }
                        if (!presenter!!.isBatteryEnough()) {
                            batteryNotEnoughTips()
                            return@setOnClickListener
                        }
                        presenter!!.updateFirmware(mFirmwareZipFile!!, mFirmwareVersionBean!!, this)
                    }
                } else {
                    // The phone's current Wi-Fi does not belong to this model, so the user is
                    // guided to the settings to switch networks.
                    mWifiGuideDialog!!.show(supportFragmentManager, "CONNECT")
                }
            } else {
                // Closes every activity of the update flow, including this one, then routes to
                // "/app/main". The cancel button repeats this same sequence.
                ActivityStack.finishActivities(UpdateFirmwareActivity::class.java, false)
                ActivityStack.finishActivities(DeviceSettingActivity::class.java, false)
                ActivityStack.finishActivities(DevicePreviewActivity::class.java, false)
                ActivityStack.finishActivities(UFDownloadSuccessActivity::class.java, false)
                ARouter.getInstance().build("/app/main").navigation()
            }
        }

        binding.updateCancelButton.setOnClickListener {
            ActivityStack.finishActivities(UpdateFirmwareActivity::class.java, false)
            ActivityStack.finishActivities(DeviceSettingActivity::class.java, false)
            ActivityStack.finishActivities(DevicePreviewActivity::class.java, false)
            ActivityStack.finishActivities(UFDownloadSuccessActivity::class.java, false)
            ARouter.getInstance().build("/app/main").navigation()
        }

        binding.updateSureButton.setOnClickListener {
            // Calls updateFirmware directly, with neither the Wi-Fi match nor the SD card and
            // battery checks.
            presenter!!.updateFirmware(mFirmwareZipFile!!, mFirmwareVersionBean!!, this)
        }

        binding.updateTitleBackImage.setOnClickListener {
            finish()
        }
    }

    internal fun SDCardErrorTips() {
        CenterTipsDialog.newBuilder().setTitle(getString(R.string.tips)).setContent(getString(R.string.check_sd))
            .setHideCancel(true)
            .build(this)
            .show(supportFragmentManager, "SDCardErrorTps")
    }

    internal fun batteryNotEnoughTips() {
        CenterTipsDialog.newBuilder().setTitle(getString(R.string.tips)).setContent(getString(R.string.string_101))
            .setHideCancel(true)
            .build(this)
            .show(supportFragmentManager, "BatteryTps")
    }

    private fun updateErrorTips(tipsStr: String) {
        CenterTipsDialog.newBuilder().setTitle(getString(R.string.tips)).setContent(tipsStr)
            .setHideCancel(true)
            .build(this)
            .show(supportFragmentManager, "UpdateErrorTips")
    }

    /**
     * This is a field initializer, so the launcher is registered when the activity is constructed,
     * before it is started, which the Activity Result API requires.
     */
    private val requestDataLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            runOnUiThread {
                // 从Wi-Fi设置返回后，已连上相机Wi-Fi才连接相机并升级
                if (WifiUtils.getSsid(this@UFDownloadSuccessActivity).matches(Regex.escape(mDeviceSSID!!).toRegex())) {
                    mProtocol = ProtocolManager.getInstance().getProtocol(mDeviceModel!!)
                    // The connection runs on the IO scheduler and delivers its result on the main
                    // thread. bindUntilDestroy stops the subscription when this activity is
                    // destroyed.
                    mProtocol.connectionDevice().compose(RxUtils.ioMainTransformer()).`as`(RxUtils.bindUntilDestroy(this))
                        .subscribe({ it ->
                            if (mProtocol is AbstractIcatchV77Protocol) {
                                if (!presenter!!.isSDCardEnough) {
                                    SDCardErrorTips()
                                    return@subscribe
                                }
                                if (!presenter!!.isBatteryEnough()) {
                                    batteryNotEnoughTips()
                                    return@subscribe
                                }
                                presenter!!.updateFirmware(mFirmwareZipFile!!, mFirmwareVersionBean!!, this)
                            } else {
                                presenter!!.updateFirmware(mFirmwareZipFile!!, mFirmwareVersionBean!!, this)
                            }
                        }, { updateOnNext(false) })
                } else {
                    // Still on the wrong network: confirming this dialog reopens the Wi-Fi guide,
                    // so the user can retry as often as needed.
                    CenterTipsDialog.newBuilder().setTitle(getString(R.string.tips)).setContent(getString(R.string.string_72))
                        .setListener(object : CenterTipsDialog.TipsListener {
                            override fun cancel(dialog: CenterTipsDialog?) {
                                dialog?.dismiss()
                            }

                            override fun ok(dialog: CenterTipsDialog?) {
                                dialog?.dismiss()
                                mWifiGuideDialog!!.show(supportFragmentManager, "CONNECT")
                            }
                        })
                        .build(this)
                        .show(supportFragmentManager, "WIFI")
                }
            }
        }

    /**
     * The three layouts are mutually exclusive; each callback shows exactly one of them and hides
     * the other two.
     */
    override fun updateStart() {
        binding.downloadSuccessLayout.visibility = View.GONE
        binding.updateErrorLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.VISIBLE
    }

    /**
     * true shows the success texts and relabels the connect button; false shows only the error
     * layout.
     */
    override fun updateOnNext(result: Boolean) {
        if (result) {
            binding.downloadSuccessText.text = getString(R.string.string_91)
            binding.updateSuccessTips.text = getString(R.string.string_92)
            binding.downloadSuccessLayout.visibility = View.VISIBLE
            binding.connectCameraButton.text = getString(R.string.string_73)
            binding.updateErrorLayout.visibility = View.GONE
            binding.updatingLayout.visibility = View.GONE

        } else {
            binding.updateErrorLayout.visibility = View.VISIBLE
            binding.downloadSuccessLayout.visibility = View.GONE
            binding.updatingLayout.visibility = View.GONE
        }
    }

    override fun updateComplete() {
    }

    override fun updateError(string: String) {
        binding.updateErrorLayout.visibility = View.VISIBLE
        binding.updatingLayout.visibility = View.GONE
        binding.downloadSuccessLayout.visibility = View.GONE

        // The presenter's "batteryNotEnough" string gets the battery dialog; any other string is
        // shown as the error message.
        if (string == ("batteryNotEnough")) {
            batteryNotEnoughTips()
        } else {
            updateErrorTips(string)
        }
    }

    override fun onError(result: String) {
    }

    override fun createPresenter(): UFSuccessPresent = UFSuccessPresent()

    override fun finish() {
        super.finish()
        // Posted after super.finish, so listeners are told each time this screen closes through
        // finish, including from the back image.
        EventModel<Any>("update_firmware_back").post()
    }
    /**
     * Left empty, so the updating layout is the only busy indicator shown on this screen.
     */
    override fun showProgressDialog() {
        // 不显示dialog
    }

    override fun hideProgressDialog() {
        // 不显示dialog
    }

    companion object {
        const val KEY_DEVICE_MODEL = "DEVICE_MODEL"
        const val KEY_SSID = "KEY_SSID"

        /**
         * Puts the model and SSID extras that initViews reads back under the same keys.
         */
        fun start(context: Context, deviceModel: String, deviceSSID: String) {
            val starter = Intent(context, UFDownloadSuccessActivity::class.java)
                .putExtra(KEY_DEVICE_MODEL, deviceModel)
                .putExtra(KEY_SSID, deviceSSID)
            context.startActivity(starter)
        }
    }
}
