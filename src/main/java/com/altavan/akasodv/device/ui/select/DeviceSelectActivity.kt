/*
 * Lists the supported device models and sends each tap down one of several connection paths. If
 * the phone is already on the tapped model's Wi-Fi, it shows a linking overlay, starts a thread
 * that fills a progress bar, and asks ConnectDeviceUtils to connect. Success opens the preview and
 * failure opens LinkErrorActivity. Otherwise, Bluetooth models need Wi-Fi and Bluetooth both on
 * before the search screen opens, and the other models go to the Wi-Fi guide. The isRunning flag
 * is shared by the UI thread and the progress thread, and stopThread and onDestroy use it to end
 * that thread.
 */
package com.altavan.akasodv.device.ui.select

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.device.DeviceSpu
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.GooglePlayInnerAppHelper
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.WifiUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.ActivityDeviceSelectBinding
import com.altavan.akasodv.device.present.DeviceSelectPresent
import com.altavan.akasodv.device.utils.ConnectDeviceUtils
import io.reactivex.disposables.Disposable
import com.clj.fastble.BleManager

class DeviceSelectActivity :
    BaseMvpActivity<BaseView, DeviceSelectPresent, ActivityDeviceSelectBinding>(
        ActivityDeviceSelectBinding::inflate
    ),
    BaseView {
    /**
     * Worker that advances the linking progress bar. onDestroy interrupts it.
     */
    private var linkThread: Thread? = null

    /**
     * Disposed before each new connection attempt in checkIsConnectWifiSuccess.
     */
    private var linkTimeOutDispose: Disposable? = null

    /**
     * Built in initFirstLinkList, which initViews calls before any click can reach it.
     */
    private lateinit var mDeviceAdapter: BaseRecyclerViewAdapter<DeviceSpu>

    /**
     * Read by the progress thread on every step. The loop stops at the next step after this
     * becomes false.
     */
    private var isRunning = true

    override fun initViews() {
        // Pads the content by the navigation bar insets so the bar does not cover the list. It
        // returns the insets unchanged so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        binding.manualBackIcon.setOnClickListener {
            finish()
        }
        binding.closeDialogIcon.setOnClickListener {
            // Before finishing itself, this passes DeviceSecondToSelectActivity to
            // ActivityStack.finishActivities.
            ActivityStack.finishActivities(DeviceSecondToSelectActivity::class.java, false)
            finish()
        }
        initFirstLinkList()
        showGooglePlaySoring()

    }


    override fun createPresenter(): DeviceSelectPresent {
        return DeviceSelectPresent()
    }

    override fun onError(result: String) {
    }

    private fun initFirstLinkList() {
        // Every row uses the same layout whatever its type, and each row binds one DeviceSpu from
        // DeviceUtils.getSupportedSpus().
        mDeviceAdapter =
            BaseRecyclerViewAdapter(DeviceUtils.getSupportedSpus(), object :
                BaseRecyclerViewAdapter.ViewBinder<DeviceSpu> {
                override fun getLayoutId(type: Int): Int {
                    return R.layout.device_link_item
                }

                override fun onBindViewHolder(
                    model: DeviceSpu,
                    viewHolder: BaseViewHolder,
                    type: Int,
                    position: Int
                ) {
                    val tvDeviceLinkName = viewHolder.getView<TextView>(R.id.tv_device_link_name)
                    val btnToSetting = viewHolder.getView<TextView>(R.id.btn_to_setting)
                    val tvDeviceLinkOpenTips =
                        viewHolder.getView<TextView>(R.id.tv_device_link_open_tips)
                    val tvDeviceLinkDeviceName =
                        viewHolder.getView<TextView>(R.id.tv_device_link_device_name)
                    // iv_to_setting
                    val ivToSetting = viewHolder.getView<ImageView>(R.id.iv_to_setting)
                    val ivDeviceLink = viewHolder.getView<ImageView>(R.id.iv_device_link)
                    GlideUtils.loadImage(this@DeviceSelectActivity, ivDeviceLink, model.image)
                    // Every bind sets all five visibilities, so a recycled row never keeps another
                    // row's state. Only the image, the device name and the settings arrow stay
                    // visible.
                    ivToSetting.visibility = View.VISIBLE
                    tvDeviceLinkDeviceName.visibility = View.VISIBLE
                    tvDeviceLinkOpenTips.visibility = View.GONE
                    tvDeviceLinkName.visibility = View.GONE
                    btnToSetting.visibility = View.GONE
                    tvDeviceLinkDeviceName.text = model.skuName
                    viewHolder.itemView.setOnClickListener {
                        // Being on the device's Wi-Fi already takes priority over the model's
                        // Bluetooth flag.
                        if (isConnectDeviceWifi(model)) {
                            loadLinking()
                            val ssid = WifiUtils.getWifiSsid(this@DeviceSelectActivity)
                            checkIsConnectWifiSuccess(ssid, model.skuName)
                        } else {
                            if (model.isBlue) {
                                // Bluetooth models also need Wi-Fi enabled. The return stops the
                                // click after the Wi-Fi prompt, so Bluetooth is not checked until
                                // the next tap.
                                if (!WifiUtils.isWifiEnabled(this@DeviceSelectActivity)) {
                                    ConnectDeviceUtils.openWifi(
                                        this@DeviceSelectActivity,
                                        supportFragmentManager
                                    )
                                    return@setOnClickListener
                                }
                                if (!BleManager.getInstance().isBlueEnable) {
                                    BlueCloseActivity.toBlueCloseActivity(
                                        this@DeviceSelectActivity,
                                        model.skuName
                                    )
                                } else {
                                    DeviceSearchActivity.toDeviceSearchActivity(
                                        this@DeviceSelectActivity,
                                        model.skuName
                                    )
                                }
                            } else {
                                // Models without Bluetooth always go to the Wi-Fi setup guide.
                                WifiGuideActivity.toWifiGuideActivity(this@DeviceSelectActivity, model.skuName)
                            }
                        }
                    }
                }
            })
        binding.firstLinkList.layoutManager = LinearLayoutManager(this)
        binding.firstLinkList.adapter = mDeviceAdapter
    }

    /**
     * 是否连接上相机WIFi
     */
    private fun isConnectDeviceWifi(deviceSpu: DeviceSpu): Boolean {
        val ssId = WifiUtils.getWifiSsid(this)
        // matches requires the whole SSID to fit the pattern. For example, pattern "AB.*" accepts
        // "AB12" but rejects "xAB12".
        return (ssId.matches(deviceSpu.spuWifiRegex))
    }


    private fun loadLinking() {
        // Resets the flag, because an earlier stopThread may have left it false and the new thread
        // would then stop at its first step.
        isRunning = true
        binding.linkingLayout.visibility = View.VISIBLE
        // Steps progress from 1 to 100, sleeping 200 ms before each step. A full bar takes about
        // 100 × 200 ms = 20 s.
        linkThread = Thread {
            var progress = 1
            while (progress < 101) {
                try {
                    try {
                        Thread.sleep(200)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    if (isRunning) {
                        // Copies progress into a val so the posted UI update shows this step's
                        // value, not one the loop has incremented since.
                        val current = progress
                        runOnUiThread { binding.linkingProgress.progress = current }
                        progress++
                        continue
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached only when isRunning is false or the step threw, and either way it ends
                // the thread.
                break
            }
        }
        linkThread?.start()
    }

    /**
     * 开始设备连接，成功后进入预览，失败跳转错误页
     */
    private fun checkIsConnectWifiSuccess(ssId: String, model: String) {
        LogUtils.d("开始连接设备协议 $ssId")
        linkTimeOutDispose?.dispose()
        // The first lambda runs on success: it opens the preview, saves the SSID under both link
        // keys, stops the progress and closes this screen. The second lambda runs on failure and
        // opens the error page for this model.
        ConnectDeviceUtils.connectDevice(ssId, {
            ConnectDeviceUtils.toStartPreview(this@DeviceSelectActivity, ssId)
            DataStoreUtil.putData("link_device", ssId)
            DataStoreUtil.putData("link_ble_device", ssId)
            stopThread()
            finish()
        }, {
            LinkErrorActivity.toLinkErrorActivity(this, model)
            stopThread()
            finish()
            LogUtils.e(WifiGuideActivity::class.java.name, "设备连接逻辑失败 $ssId")
        })
    }


    /**
     * 仅首次弹出谷歌打分
     */
    private fun showGooglePlaySoring() {
        // The flag defaults to true when nothing is stored, so the review prompt appears on the
        // first visit. Writing false afterwards keeps it from appearing again.
        val isOpenGoogleDialog = DataStoreUtil.getData("show_google_soring", true)
        if (isOpenGoogleDialog) {
            GooglePlayInnerAppHelper.showInnerReview(this)
            LogUtils.d("GooglePlay 打分弹窗!!!")
            DataStoreUtil.putData("show_google_soring", false)
        }
    }

    private fun stopThread() {
        // Runs on the UI thread. It resets the bar to 1 and clears isRunning, so the progress
        // thread exits after its current sleep.
        runOnUiThread {
            binding.linkingProgress.progress = 1
            isRunning = false
        }
    }

    override fun onDestroy() {
        // The flag is cleared before the interrupt so the woken thread breaks instead of posting
        // more updates to a finishing activity.
        isRunning = false
        linkThread?.interrupt()
        super.onDestroy()
    }

    override fun showProgressDialog() {

    }

    override fun hideProgressDialog() {

    }

}
