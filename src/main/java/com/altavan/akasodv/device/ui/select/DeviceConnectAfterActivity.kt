/*
 * Reconnects the phone to a camera whose Wi-Fi SSID arrives in the intent, either directly over
 * that Wi-Fi or by getting Wi-Fi credentials from the camera over Bluetooth LE. If the current
 * Wi-Fi already matches the camera's SSID pattern, initViews goes straight to
 * checkIsConnectWifiSuccess. Otherwise it scans for BLE devices, lists them, and connects through
 * connectBle when a row or the main button is used. After the GATT connect, BleHelperUtils hands
 * the SSID and password to getWifiListener, connectWifi joins that network, and
 * checkIsConnectWifiSuccess ends in the preview screen or in LinkErrorActivity. The connection
 * steps share mBleDevice, connectCount, clickConnect, the isRunning flag of the progress thread
 * and the 30-second timeout in linkTimeOutDispose.
 */
package com.altavan.akasodv.device.ui.select

import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.BleManager
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import org.greenrobot.eventbus.Subscribe
import com.bumptech.glide.Glide
import com.clj.fastble.data.BleDevice
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.device.DeviceSpu
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.AdvertisingDataParser
import com.altavan.akasodv.common.utils.BleHelperUtils
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.GooglePlayInnerAppHelper
import com.altavan.akasodv.common.utils.Logger2
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.WifiUtils
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.ActivityDeviceSecondToSelectBinding
import com.altavan.akasodv.device.utils.ConnectDeviceUtils
import com.altavan.akasodv.device.utils.DeviceNetworkMoniter
import com.thanosfisherman.wifiutils.WifiUtils as WifiConnector
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener
import io.reactivex.Observable
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class DeviceConnectAfterActivity : BaseActivity<ActivityDeviceSecondToSelectBinding>(ActivityDeviceSecondToSelectBinding::inflate) {

    /**
     * SSID read from the DEVICE_MODEL extra; it selects the DeviceSpu and is shown as the title.
     */
    private var mAfterDeviceSsid: String? = null
    /**
     * skuName of the DeviceSpu looked up from the SSID; passed to LinkErrorActivity on failures
     * and compared with "SnapX" in onDestroy.
     */
    var mDeviceSkuName: String? = null
    private lateinit var wifiManager: WifiManager
    private var isConnectWifi: Boolean = false
    /**
     * Handle for the 30-second timer from linkTimeOutError; connectBle, checkIsConnectWifiSuccess
     * and onDestroy dispose it, so the timer cannot fire once a real connection attempt has
     * started.
     */
    private var linkTimeOutDispose: Disposable? = null
    /**
     * BLE name to reconnect to, loaded from "link_ble_device" for Bluetooth SKUs or set when a
     * list row is tapped; scan results are matched by comparing it with the device name parsed
     * from each scanRecord.
     */
    private var mBleDevice:String? = null

    /**
     * Thread from the latest loadLinking call; it stops when isRunning goes false.
     */
    private var linkThread: Thread? = null


    /**
     * Assigned only on the Bluetooth path of initViews; networkCallBack reads it.
     */
    lateinit var connectivityManager: ConnectivityManager

    /**
     * Backing list shared by reference with mDeviceAdapter; cleared when each scan starts and
     * appended in onScanning.
     */
    private val mBles: MutableList<BleDevice> = ArrayList()
    private lateinit var mDeviceAdapter: BaseRecyclerViewAdapter<BleDevice>
    val TAG = javaClass.name
    /**
     * Main-looper handler that delays the check in onAvailable by 3 s.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Polled by the progress thread after every 200 ms sleep; stopThread clears it on the UI
     * thread, so the loop ends within about one tick.
     */
    private var isRunning = true
    /**
     * SSID received over BLE; onUnavailable reports an error only while it is non-empty, and it is
     * cleared when an error is shown.
     */
    var targetWifiSsid = ""

    /**
     * True from the moment the protocol connect starts until a BLE connect succeeds; while true,
     * the delayed check in onAvailable returns early so the protocol connect is not started a
     * second time.
     */
    var clickConnect = false

    /**
     * 是否手动选择了列表中的设备
     */
    private var mScan:Boolean = false
    /**
     * Set once the remembered device has been found in the current scan, so later onScanning calls
     * skip the search; reset when a scan starts or finishes.
     */
    private var mScanning = false

    /**
     * Retry counter shared by GATT connect failures and the notification failure in
     * getWifiListener; both retry only while it is below 3, so 0→1→2→3 gives one first try plus
     * three retries. User-started connects reset it to 0.
     */
    private var connectCount = 0

    /**
     * Two entry paths: already on camera Wi-Fi (protocol connect at once), or Bluetooth on (BLE
     * scan plus list and button). With Bluetooth off and not on camera Wi-Fi, the screen redirects
     * and closes.
     */
    override fun initViews() {
        // 为导航栏留出内边距
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        mAfterDeviceSsid = intent.getStringExtra(DEVICE_MODEL)


        // The DeviceSpu supplies the image, skuName, spuWifiRegex and isBlue used throughout this
        // screen.
        val deviceSPU = DeviceUtils.getSpuByWifi(mAfterDeviceSsid)

        GlideUtils.loadImage(this, binding.linkIcon, deviceSPU.image)
        binding.deviceLinkNameText.text = mAfterDeviceSsid
        mDeviceSkuName = deviceSPU.skuName

        // 手机已连接拍摄设备的wifi时，直接连接设备协议
        if (isConnectDeviceWifi(deviceSPU)) {
            loadLinking()
            val wifiSsid = WifiUtils.getWifiSsid(this)
            checkIsConnectWifiSuccess(wifiSsid)
            // Returning here skips all Bluetooth, list and button setup, so this path leaves the
            // screen only through the callbacks of checkIsConnectWifiSuccess.
            return
        } else {
            if (!BleManager.getInstance().isBlueEnable()) {
                BlueCloseActivity.toBlueCloseActivity(this, deviceSPU.skuName)
                finish()
                return
            }
        }

        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Passing null drops any process-wide network binding, so traffic follows the default
        // network again; onAvailable can later bind it to the camera network.
        DeviceNetworkMoniter.connectivityManager.bindProcessToNetwork(null)

        binding.manualLinkSecondIcon.setOnClickListener {
            // Manual fallback: opens DeviceSelectActivity and closes this screen.
            ActivityStack.startActivity(this, DeviceSelectActivity::class.java)
            finish()
        }

        binding.closeSecondIcon.setOnClickListener {
            finish()
        }

        initBleLinkList()

        setAfterClickBtn(deviceSPU)

        showGooglePlaySoring()

        // Only devices whose names match these prefixes are reported; the true flag turns on
        // FastBle's fuzzy name matching.
        val filter = arrayOf(
            "Brave8", "B8_", "B8L_", "B8Lite_", "AKASO_SnapX_",
            "AKASO-B8-", "AKASO-B8Lite-"
        )
        // After 10 s the scan stops and scanListener.onScanFinished runs, which may enable the
        // button or offer a rescan.
        val scanRuleConfig = BleScanRuleConfig.Builder().setDeviceName(true, *filter).setScanTimeOut(10000L).build()
        BleManager.getInstance().initScanRule(scanRuleConfig)
        BleManager.getInstance().scan(scanListener)
    }

    /**
     * Shows the linking overlay and starts a thread that moves linkingProgress from 1 to 100, one
     * step per 200 ms, so the bar fills in about 20 s. Each call starts a new thread and sets
     * isRunning back to true.
     */
    private fun loadLinking() {
        isRunning = true
        binding.rlDeviceLinking.visibility = View.VISIBLE
        val activity = this
        linkThread = Thread {
            for (i in 1..100) {
                try {
                    // An interrupt is only logged and the loop goes on; only isRunning turning
                    // false or another exception ends it early.
                    try {
                        Thread.sleep(200)
                    }

                    catch (e: InterruptedException) {
                        e.printStackTrace();
                    }
                    // Progress writes are posted to the UI thread because views may not be touched
                    // from this worker thread.
                    if (activity.isRunning) {
                        runOnUiThread {
                            binding.linkingProgress.progress = i;
                        }
                    }else{
                        break;
                    }
                } catch (e:Exception){
                    e.printStackTrace()
                    break;
                }
            }
        }
        linkThread?.start()
    }

    /**
     * 检查当前WiFi是不是连接跟 相机对应的WiFi
     */
    private fun isConnectDeviceWifi(deviceSPU: DeviceSpu): Boolean {
        // Kotlin Regex.matches needs the whole SSID to match the SKU pattern, not just part of it.
        val wifiSsid = WifiUtils.getWifiSsid(this)
        return deviceSPU.spuWifiRegex.matches(wifiSsid)
    }


    /**
     * Sets the main button's look and enabled state, then its click handler. The button is green
     * and enabled when the phone is already on camera Wi-Fi or the SKU is not Bluetooth. For
     * Bluetooth SKUs it starts gray and disabled until scanListener sees the remembered BLE name.
     */
    private fun setAfterClickBtn(deviceSPU: DeviceSpu) {
        if (isConnectDeviceWifi(deviceSPU)) {
            binding.settingButton.background =
                ContextCompat.getDrawable(
                    this,
                    R.drawable.shape_rect_round_green_emerald_5
                )
            binding.settingButton.isEnabled = true
        } else {
            // For Bluetooth SKUs the last used BLE name is loaded here; the scan and
            // connectAfterDevice match against it.
            if (deviceSPU.isBlue) {
                mBleDevice = DataStoreUtil.getData("link_ble_device", "")
                Logger2.info("=====> $mBleDevice")
                binding.settingButton.background =
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.shape_rect_round_gray_9e_5
                    )
                binding.settingButton.isEnabled = false
            } else {
                binding.settingButton.background =
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.shape_rect_round_green_emerald_5
                    )
                binding.settingButton.isEnabled = true
            }
        }

        val activity = this
        // With Wi-Fi off the click only opens the enable-Wi-Fi prompt. With Wi-Fi on it shows the
        // first guide image (static for B8 Lite, a GIF otherwise) and the progress overlay, then
        // connects.
        binding.settingButton.setOnClickListener {
            if (!WifiUtils.isWifiOpen(activity)) {
                ConnectDeviceUtils.openWifi(activity, activity.supportFragmentManager)
                return@setOnClickListener
            }
            // wifi 已经打开
            val deviceGuideBeans = DeviceUtils.getGuideImages(deviceSPU.skuName)
            // deviceGuideBeans[0] requires at least one guide image for the SKU.
            if (DeviceUtils.isB8Lite(deviceSPU.skuName)) {
                Glide.with(activity).load(deviceGuideBeans[0].drawableRes)
                    .into(activity.binding.linkingIcon)
            } else {
                Glide.with(activity).asGif().load(deviceGuideBeans[0].drawableRes)
                    .into(activity.binding.linkingIcon)
            }
            activity.loadLinking()
            if (activity.isConnectDeviceWifi(deviceSPU)) {
                val wifiSsid = WifiUtils.getWifiSsid(activity)
                checkIsConnectWifiSuccess(wifiSsid)
            } else {
                // The timer is armed first; connectBle disposes it, so it stays running only when
                // no BLE connect is started.
                activity.linkTimeOutError()
                activity.connectAfterDevice(deviceSPU)
            }
        }
    }

    /**
     * Bluetooth SKU: connects to the first scanned device whose parsed advertising name equals
     * mBleDevice, with the retry counter reset. If none is found it opens LinkErrorActivity. A
     * non-Bluetooth SKU goes to the Wi-Fi guide instead.
     */
    private fun connectAfterDevice(deviceSPU: DeviceSpu) {
        if (deviceSPU.isBlue) {
            // With mBleDevice null nothing happens here, and the timeout from linkTimeOutError
            // stays armed.
            if(mBleDevice != null){
                val bleDevice = mBles.filter {
                    AdvertisingDataParser.parseAdvertisingData(it.scanRecord).deviceName == mBleDevice
                }.getOrNull(0)
                if(bleDevice!=null){
                    connectCount = 0
                    connectBle(bleDevice)
                    return
                }
                LinkErrorActivity.toLinkErrorActivity(this,mDeviceSkuName?:"")
            }
        } else {
            WifiGuideActivity.toWifiGuideActivity(this, deviceSPU.skuName)
        }
    }

    /**
     * Joins a camera hotspot and hands the result to networkCallBack. On Android Q and later, the
     * brand "lge" is sent to the manual Wi-Fi guide and other brands use a NetworkRequest through
     * WifiUtils. Older versions connect through WifiManager and listen for every network.
     */
    private fun connectDeviceWifi(ssId: String, pwd: String) {
        isConnectWifi = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val brand = Build.BRAND
            Logger2.e("jdoe", "手机厂商 ：$brand")
            if ("lge" == brand) {
                val deviceSPU = DeviceUtils.getSpuByWifi(mAfterDeviceSsid)
                WifiGuideActivity.toWifiGuideActivity(this, deviceSPU.skuName)
            } else {
                WifiUtils.connectByNetworkRequest(connectivityManager, ssId, pwd, networkCallBack)
            }
        } else {
            // The empty NetworkRequest matches all networks, so networkCallBack also fires for
            // networks other than the camera's; onAvailable filters them by SSID.
            val result = WifiUtils.connectToHotspot(wifiManager, ssId, pwd)
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallBack)
            Logger2.e(TAG, "connectToHotPot $result  ssid $ssId")
        }
    }

    /**
     * Lazy, so every register and unregister call works on the same callback instance.
     */
    private val networkCallBack by lazy {
        object : ConnectivityManager.NetworkCallback() {
            /**
             * The 3 s delay lets the SSID settle before it is read. removeCallbacksAndMessages
             * drops any earlier pending check, so only the newest network within that window acts.
             */
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Log.e(TAG, "onAvailable  ssid " + WifiUtils.getWifiSsid(this@DeviceConnectAfterActivity))
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    val ssId = WifiUtils.getWifiSsid(this@DeviceConnectAfterActivity)
                    // Only an SSID that DeviceUtils maps to a device model counts. On Q and later
                    // the process is then bound to that network so that app sockets go over the
                    // camera link.
                    if (!DeviceUtils.getDeviceModel(ssId).isNullOrEmpty()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Log.e(
                                TAG,
                                "bindProcessToNetwork " + connectivityManager.bindProcessToNetwork(network) + "   ssid " + ssId
                            )
                        }
                        // Skips the check when a protocol connect is already running, for example
                        // one started by connectWifi's success callback.
                        if (clickConnect) {
                            return@postDelayed
                        }
                        checkIsConnectWifiSuccess(ssId)
                    }
                }, 3000)
            }

            override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
                super.onBlockedStatusChanged(network, blocked)
                Log.e(TAG, "onBlockedStatusChanged $blocked")
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                Log.d(TAG, "onCapabilitiesChanged " + WifiUtils.getWifiSsid(this@DeviceConnectAfterActivity))
            }

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties)
                Log.d(TAG, "onLinkPropertiesChanged " + WifiUtils.getWifiSsid(this@DeviceConnectAfterActivity))
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                super.onLosing(network, maxMsToLive)
                Log.d(TAG, "onLosing $maxMsToLive")
            }

            /**
             * On loss the process binding is dropped and the callback unregisters itself, so it
             * stops receiving events.
             */
            override fun onLost(network: Network) {
                super.onLost(network)
                Log.e(TAG, "onLost " + network + "    ssid " + WifiUtils.getWifiSsid(this@DeviceConnectAfterActivity))
                connectivityManager.bindProcessToNetwork(null)
                connectivityManager.unregisterNetworkCallback(this)
            }

            /**
             * Called when the requested network cannot be reached; the failure is reported only
             * once, guarded by a non-empty targetWifiSsid and a still-visible overlay.
             */
            override fun onUnavailable() {
                super.onUnavailable()
                val ssId = WifiUtils.getWifiSsid(this@DeviceConnectAfterActivity)
                Log.e(TAG, "onUnavailable  ssid $ssId   $targetWifiSsid")
                connectivityManager.unregisterNetworkCallback(this)
                // The UI work is posted because this callback runs off the main thread.
                if (targetWifiSsid.isNotEmpty() && !isFinishing) {
                    this@DeviceConnectAfterActivity.runOnUiThread {
                        if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                            targetWifiSsid = ""
                            binding.rlDeviceLinking.visibility = View.GONE
                            stopThread()
                            LinkErrorActivity.toLinkErrorActivity(
                                this@DeviceConnectAfterActivity,
                                mDeviceSkuName ?: ""
                            )
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * The "show_google_soring" flag defaults to true and is stored as false after the first
     * prompt, so the in-app review is requested only once while that stored value persists.
     */
    private fun showGooglePlaySoring(){
        val showDialog = DataStoreUtil.getData("show_google_soring", true)
        if(showDialog){
            GooglePlayInnerAppHelper.showInnerReview(this)
            Logger2.d("GooglePlay 打分弹窗!!!")
            DataStoreUtil.putData("show_google_soring", false)
        }
    }

    /**
     * 连接设备协议
     */
    fun checkIsConnectWifiSuccess(ssId: String) {
        // Runs the device protocol connect on an SSID. Setting clickConnect first makes any
        // pending onAvailable check skip. Both outcomes stop the progress bar and close this
        // screen.
        isConnectWifi = false
        clickConnect = true
        Logger2.info("开始连接设备协议 $ssId")
        // Disposing the timeout here keeps the 30 s timer from reporting failure while the
        // protocol handshake runs.
        linkTimeOutDispose?.dispose()
        ConnectDeviceUtils.connectDevice(
            ssId,
            {
                ConnectDeviceUtils.toStartPreview(this@DeviceConnectAfterActivity, ssId)
                DataStoreUtil.putData("link_device", ssId)
                // For BRAVE8 the SSID itself is stored as the BLE name; other SKUs store the
                // current mBleDevice when it is set. A later visit then loads that name in
                // setAfterClickBtn.
                if(mDeviceSkuName == DeviceSpu.BRAVE8.skuName){
                    DataStoreUtil.putData("link_ble_device", ssId)
                }else{
                    if(mBleDevice!=null){
                        DataStoreUtil.putData("link_ble_device",mBleDevice)
                    }
                }
                stopThread()
                finish()
            },
            {
                // The SKU for the error page comes from the SSID, not from mDeviceSkuName.
                val spuByWifi = DeviceUtils.getSpuByWifi(ssId)
                Logger2.d("=====>  连接失败 <=====")
                LinkErrorActivity.toLinkErrorActivity(
                    this@DeviceConnectAfterActivity,
                    spuByWifi.skuName
                )
                stopThread()
                finish()
                Logger2.e(WifiGuideActivity::class.java.name, "设备连接逻辑失败 $ssId")
            }
        )
    }

    /**
     * Receives the outcome of the BLE handshake. onResult records the SSID and joins it; onFails
     * either retries the GATT connect or ends on the error page.
     */
    val getWifiListener: BleHelperUtils.ResultListener =
        object : BleHelperUtils.ResultListener {

            @RequiresApi(android.os.Build.VERSION_CODES.TIRAMISU)
            override fun onResult(wifissid: String, pwd: String) {
                targetWifiSsid = wifissid
                Logger2.info("开始连接$wifissid")
                connectWifi(wifissid, pwd)
            }

            override fun onFails(msg: String, bleDevice: BleDevice?) {
                // Only the exact notification-failure message with a known device is retried, up
                // to three times in total with the GATT failures, because connectCount is shared.
                if(msg =="蓝牙打开通知失败!!"&& bleDevice!=null && connectCount < 3){
                    connectCount+=1
                    connectBle(bleDevice)
                } else {
                    // Hiding the overlay is posted to the UI thread. The error page and finish
                    // below run on the calling thread.
                    this@DeviceConnectAfterActivity.runOnUiThread {
                        if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                            binding.rlDeviceLinking.visibility = View.GONE
                            stopThread()
                        }
                    }
                    // The SKU is picked by name substring in a fixed order: "AKASO-B8-01" contains
                    // "B8-" → BRAVE8; "AKASO_SnapX_1" → SNAPX; "B8L_x" or "AKASO-B8Lite-x" contain
                    // none of the B8 patterns → BRAVE8LITE.
                    if (bleDevice == null) {
                        LinkErrorActivity.toLinkErrorActivity(this@DeviceConnectAfterActivity, mDeviceSkuName ?: "")
                    } else if(bleDevice.name.contains("Brave8") || bleDevice.name.contains("B8_") || bleDevice.name.contains("B8-")){
                        LinkErrorActivity.toLinkErrorActivity(this@DeviceConnectAfterActivity, DeviceSpu.BRAVE8.skuName)
                    }else if(bleDevice.name.contains("SnapX")){
                        LinkErrorActivity.toLinkErrorActivity(this@DeviceConnectAfterActivity, DeviceSpu.SNAPX.skuName)
                    }else{
                        LinkErrorActivity.toLinkErrorActivity(this@DeviceConnectAfterActivity, DeviceSpu.BRAVE8LITE.skuName)
                    }
                    finish()
                }
                Logger2.d(msg)
            }

        }

    /**
     * Registers one WPA2 suggestion that requires app interaction, and returns true only when the
     * system reports success.
     */
    @RequiresApi(android.os.Build.VERSION_CODES.Q)
    private fun addWifiSuggestion(ssid: String, pwd: String): Boolean {
        val suggestion =
            WifiNetworkSuggestion.Builder().setSsid(ssid).setWpa2Passphrase(pwd)
                .setIsAppInteractionRequired(true).build()
        val list: MutableList<WifiNetworkSuggestion> = ArrayList()
        list.add(suggestion)
        val wm = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val status = wm.addNetworkSuggestions(list)
        return status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS
    }

    /**
     * Joins the network from the BLE handshake through the thanosfisherman WifiUtils library,
     * which gives up after 40 s. Success starts the protocol connect; failure shows the error
     * page.
     */
    private fun connectWifi(wifissid: String, pwd: String) {
        WifiConnector.withContext(this@DeviceConnectAfterActivity).connectWith(wifissid, pwd)
            .setTimeout(40000)
            .onConnectionResult(object : ConnectionSuccessListener {

                override fun success() {
                    // A success that arrives after the screen is finishing is ignored, so no
                    // second protocol connect or preview starts.
                    if (isFinishing) {
                        return
                    }
                    checkIsConnectWifiSuccess(wifissid)
                    Logger2.d("连接成功===$wifissid")
                }

                override fun failed(errorCode: ConnectionErrorCode) {
                    Logger2.d("连接失败 $errorCode> $wifissid")
                    if (isFinishing) {
                        return
                    }
                    // The overlay visibility acts as a one-time guard: whichever failure path
                    // hides it first shows the error page, and later paths find it gone.
                    this@DeviceConnectAfterActivity.runOnUiThread {
                        if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                            val spuByWifi = DeviceUtils.getSpuByWifi(wifissid)
                            targetWifiSsid = ""
                            binding.rlDeviceLinking.visibility = View.GONE
                            stopThread()
                            LinkErrorActivity.toLinkErrorActivity(
                                this@DeviceConnectAfterActivity,
                                spuByWifi.skuName
                            )
                            finish()
                        }
                    }
                }
            })
            .start()
    }

    /**
     * Builds the scan-result list over mBles. Each row shows the device name, and a tap starts the
     * BLE connect for that device.
     */
    private fun initBleLinkList() {
        // The adapter holds mBles itself, so scanListener only needs notifyDataSetChanged after
        // adding.
        mDeviceAdapter =
            BaseRecyclerViewAdapter(mBles,
                object : BaseRecyclerViewAdapter.ViewBinder<BleDevice> {
                    override fun getLayoutId(type: Int): Int {
                        return R.layout.device_link_item
                    }

                    override fun onBindViewHolder(
                        model: BleDevice,
                        viewHolder: BaseViewHolder,
                        type: Int,
                        position: Int
                    ) {
                        val deviceName = viewHolder.getView<TextView>(R.id.tv_device_link_name)
                        val toSettingBtn = viewHolder.getView<TextView>(R.id.btn_to_setting)
                        val linkTips = viewHolder.getView<TextView>(R.id.tv_device_link_open_tips)
                        val linkDeviceBleName =
                            viewHolder.getView<TextView>(R.id.tv_device_link_device_name)
                        val linkDeviceIcon = viewHolder.getView<ImageView>(R.id.iv_to_setting)
                        val deviceImg = viewHolder.getView<ImageView>(R.id.iv_device_link)
                        // The name is the scan name or, if that is null, the parsed advertising
                        // name. The image uses the same substring rules as the error pages. Any
                        // exception while resolving it hides the row and shows the failure icon.
                        try {
                            val temBleName =
                                model.name
                                    ?: AdvertisingDataParser.parseAdvertisingData(model.scanRecord).deviceName
                            if (temBleName.contains("Brave8") || temBleName.contains("B8_") || temBleName.contains(
                                    "B8-"
                                )
                            ) {
                                GlideUtils.loadImage(
                                    this@DeviceConnectAfterActivity,
                                    deviceImg,
                                    DeviceSpu.BRAVE8.image
                                )
                            } else if (temBleName.contains("SnapX")) {
                                GlideUtils.loadImage(
                                    this@DeviceConnectAfterActivity,
                                    deviceImg,
                                    DeviceSpu.SNAPX.image
                                )
                            } else {
                                GlideUtils.loadImage(
                                    this@DeviceConnectAfterActivity,
                                    deviceImg,
                                    DeviceSpu.BRAVE8LITE.image
                                )
                            }
                        } catch (e: Exception) {
                            GlideUtils.loadImage(
                                this@DeviceConnectAfterActivity,
                                deviceImg,
                                R.drawable.icon_load_fail
                            )
                            viewHolder.itemView.visibility = View.GONE
                            e.printStackTrace()
                        }

                        linkDeviceIcon.visibility = View.GONE
                        linkDeviceBleName.visibility = View.GONE
                        linkTips.visibility = View.GONE

                        deviceName.visibility = View.VISIBLE
                        toSettingBtn.visibility = View.VISIBLE

                        // Shows only model.name; onScanning adds only devices whose name is
                        // non-null.
                        deviceName.text = model.name

                        val activity = this@DeviceConnectAfterActivity
                        toSettingBtn.setOnClickListener {
                            if (!WifiUtils.isWifiOpen(activity)) {
                                ConnectDeviceUtils.openWifi(activity, activity.supportFragmentManager)
                                return@setOnClickListener
                            }

                            // Resolved again at tap time, because the bound model may have changed
                            // since the row was drawn.
                            val temBleName =
                                model.name
                                    ?: AdvertisingDataParser.parseAdvertisingData(model.scanRecord).deviceName


                            // wifi 已经打开
                            activity.loadLinking()
                            try {

                                val deviceSPU = if (temBleName.contains("Brave8") || temBleName.contains(
                                        "B8_"
                                    ) || temBleName.contains(
                                        "B8-"
                                    )
                                ) {
                                    DeviceSpu.BRAVE8
                                } else if (temBleName.contains("SnapX")) {
                                    DeviceSpu.SNAPX
                                } else {
                                    DeviceSpu.BRAVE8LITE
                                }


                                val deviceGuideBeans =
                                    DeviceUtils.getGuideImages(deviceSPU.skuName)
                                if (DeviceUtils.isB8Lite(deviceSPU.skuName)) {
                                    Glide.with(activity)
                                        .load(deviceGuideBeans[0].drawableRes)
                                        .into(activity.binding.linkingIcon)
                                } else {
                                    Glide.with(activity).asGif()
                                        .load(deviceGuideBeans[0].drawableRes)
                                        .into(activity.binding.linkingIcon)
                                }
                                // A tap resets the retry budget. No 30-second timer is armed on
                                // this path, so failures come only from the GATT and handshake
                                // callbacks.
                                activity.connectCount = 0
                                // mScan tells onScanFinished that the user chose a row, so it
                                // neither enables the button nor offers a rescan.
                                activity.mScan = true
                                activity.mBleDevice = temBleName
                                activity.connectBle(model)

                            }catch (e:Exception){
                                e.printStackTrace()
                            }



                        }
                    }
                })
        binding.deviceLinkList.layoutManager = WrapContentLinearLayoutManager(this)
        binding.deviceLinkList.adapter = mDeviceAdapter
    }


    /**
     * Fails the attempt after 30 s. Observable.timer emits on an RxJava background scheduler, so
     * the UI work is posted to the main thread. Unlike the other failure paths, this one always
     * opens the error page and finishes, even when the overlay is already hidden.
     */
    private fun linkTimeOutError() {
        linkTimeOutDispose = Observable.timer(30, TimeUnit.SECONDS)
            .`as`(RxUtils.bindUntilDestroy(this)).subscribe {
                this@DeviceConnectAfterActivity.runOnUiThread {
                    if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                        binding.rlDeviceLinking.visibility = View.GONE
                        stopThread()
                    }
                    Logger2.d("=====>  连接超时失败 <=====")
                    LinkErrorActivity.toLinkErrorActivity(this, mDeviceSkuName ?: "")
                    finish()
                }
            }
    }

    override fun isRegisterEventBus(): Boolean = true

    /**
     * BLE scan callbacks, which fill the list and enable the main button once the remembered
     * device shows up.
     */
    private val scanListener = object : BleScanCallback() {
        override fun onScanStarted(success: Boolean) {
            // Clearing without a notify leaves the old rows on screen until the first new device
            // arrives.
            mBles.clear()
            mScanning = false
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onScanning(bleDevice: BleDevice?) {
            try {
                if (bleDevice?.name != null) {
                    mBles.add(bleDevice)
                    mDeviceAdapter.notifyDataSetChanged()
                    // The search runs only until the first match in this scan; mScanning then
                    // short-circuits later calls.
                    if(!mScanning && mBleDevice!=null){
                        val bleName = mBles.filter {
                            AdvertisingDataParser.parseAdvertisingData(it.scanRecord).deviceName == mBleDevice
                        }.getOrNull(0)
                        if(bleName !=null){
                            mScanning = true
                            // The button is changed only if it is still disabled, so the button
                            // set up in setAfterClickBtn is left as it is.
                            if(!binding.settingButton.isEnabled){
                                binding.settingButton.background =
                                    ContextCompat.getDrawable(
                                        this@DeviceConnectAfterActivity,
                                        R.drawable.shape_rect_round_green_emerald_5
                                    )
                                binding.settingButton.isEnabled = true
                                Logger2.info("找到上次连接蓝牙=====>${bleName.name}")
                            }
                        }
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

        // Runs when the 10 s scan ends. If the button is still disabled, no row was tapped and a
        // BLE name is remembered, it enables the button when that name was seen, or else offers a
        // rescan.
        override fun onScanFinished(scanResultList: List<BleDevice?>?) {
            mScanning = false
            if(!binding.settingButton.isEnabled && !mScan){
                if(!mBleDevice.isNullOrEmpty()){
                    val bleName = mBles.filter {
                        AdvertisingDataParser.parseAdvertisingData(it.scanRecord).deviceName == mBleDevice
                    }.getOrNull(0)
                    if(bleName!=null){
                        binding.settingButton.background =
                            ContextCompat.getDrawable(
                                this@DeviceConnectAfterActivity,
                                R.drawable.shape_rect_round_green_emerald_5
                            )
                        binding.settingButton.isEnabled = true
                        Logger2.info("=====>${bleName.name}=====>$bleName")
                    }else{
                        reScanBlue()
                    }
                }
            }
        }

    }

    /**
     * Posted to the UI thread: resets the bar to 1 and clears isRunning, so the progress thread
     * exits at its next check.
     */
    fun stopThread(){
       this.runOnUiThread {
           binding.linkingProgress.progress = 1
           isRunning = false
       }
    }

    /**
     * Shown only while the activity is alive and its fragment manager is not destroyed. Choosing
     * OK posts "scan_after_device", which onEvent turns into a new scan.
     */
    private fun reScanBlue(){
        if(!isFinishing && !supportFragmentManager.isDestroyed){
            CenterTipsDialog.Builder()
                .setTips(getString(R.string.tips))
                .setContent(getString(R.string.string_78))
                .setListener(object : CenterTipsDialog.TipsListener {
                    override fun cancel(view: CenterTipsDialog?) {
                        view?.dismiss()
                    }

                    override fun ok(view: CenterTipsDialog?) {
                        view?.dismiss()
                        EventModel("scan_after_device", "").post()
                    }
                })
                .build(this)
                .show(supportFragmentManager, "BLUE")
        }
    }

    /**
     * Starts a GATT connect to a scanned device. It stops the timeout and the scan first and
     * closes any existing BleHelperUtils connection to the device. Failures retry with the same
     * device while connectCount < 3.
     */
    fun connectBle(ble: BleDevice) {
        linkTimeOutDispose?.dispose()
        BleManager.getInstance().cancelScan()
        BleHelperUtils.closeConnent(ble)
        BleManager.getInstance().connect(ble , object : BleGattCallback(){

            override fun onStartConnect() {
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {

                // Retries reuse the original ble argument, not the bleDevice passed to this
                // callback.
                if(connectCount < 3){
                    connectCount+=1
                    connectBle(ble)
                    return
                }

                // After the retries run out, the overlay is hidden and the error page uses the
                // same name-to-SKU rules as getWifiListener.onFails.
                if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                    binding.rlDeviceLinking.visibility = View.GONE
                    stopThread()
                }
                if (bleDevice == null) {
                    LinkErrorActivity.toLinkErrorActivity(this@DeviceConnectAfterActivity, mDeviceSkuName ?: "")
                } else if(bleDevice.name.contains("Brave8") || bleDevice.name.contains("B8_") || bleDevice.name.contains("B8-")){
                    LinkErrorActivity.toLinkErrorActivity(this@DeviceConnectAfterActivity, DeviceSpu.BRAVE8.skuName)
                }else if(bleDevice.name.contains("SnapX")){
                    LinkErrorActivity.toLinkErrorActivity(this@DeviceConnectAfterActivity, DeviceSpu.SNAPX.skuName)
                }else{
                    LinkErrorActivity.toLinkErrorActivity(this@DeviceConnectAfterActivity, DeviceSpu.BRAVE8LITE.skuName)
                }
                Logger2.d("=====>  连接蓝牙失败 <=====")
                linkTimeOutDispose?.dispose()

                finish()
            }

            // Picks the Wi-Fi handshake by device name. A null parsed advertising name or a name
            // containing "AKASO_SnapX_" uses SnapxConnect, and B8 names use B8Conect. Any other
            // name starts no handshake.
            override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                bleDevice?.apply {
                    // Clearing clickConnect lets a later onAvailable check run the protocol
                    // connect again.
                    clickConnect = false
                    val temBleName = AdvertisingDataParser.parseAdvertisingData(scanRecord).deviceName
                    if(temBleName == null){
                        BleHelperUtils.SnapxConnect(this,getWifiListener)
                    }else{
                        if(DeviceUtils.isB8Device(temBleName)){
                            BleHelperUtils.B8Conect(this,getWifiListener)
                        }else{
                            if(name.contains("AKASO_SnapX_")){
                                BleHelperUtils.SnapxConnect(this,getWifiListener)
                            }
                        }
                    }

                }
            }

            // The GATT handle is closed on every disconnect, whether or not this side started it.
            override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                gatt?.close()
            }

        })
    }


    /**
     * Teardown disposes the timer, stops the scan and the progress thread, and releases
     * BleHelperUtils only for the SnapX SKU. Exceptions are logged so the remaining steps still
     * run.
     */
    override fun onDestroy() {
        super.onDestroy()
        linkTimeOutDispose?.dispose()
        try {

            BleManager.getInstance().cancelScan()
            stopThread()
            if(mDeviceSkuName =="SnapX"){
                BleHelperUtils.onDestroy()
            }
        } catch (e : Exception) {
          e.printStackTrace()
        }
    }

    companion object {

        /**
         * Intent extra key that carries the camera SSID; initViews reads it into mAfterDeviceSsid.
         */
        const val DEVICE_MODEL = "device_model"

        fun toDeviceConnectAfterActivity(ctx: Context, ssid: String) {
            val intent = Intent(ctx, DeviceConnectAfterActivity::class.java)
            intent.putExtra(DEVICE_MODEL, ssid)
            ctx.startActivity(intent)
        }
    }


    /**
     * Delivered on the main thread. A new scan reuses scanListener, which clears mBles when the
     * scan starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel<Any>) {
        if (event.eventKey == "scan_after_device") {
            BleManager.getInstance().scan(scanListener)
        }
    }

}
