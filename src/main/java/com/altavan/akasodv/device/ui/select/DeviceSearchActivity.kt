/*
 * Lists nearby cameras over Bluetooth LE for one SKU, connects to the one the user taps, gets
 * Wi-Fi credentials from it, joins that Wi-Fi and then starts the device protocol. Control runs
 * from initViews through a BLE scan with a 30-second countdown, a tap on a list row, connectBle, a
 * BleHelperUtils handshake reporting to getWifiListener, connectWifi, and finally
 * checkIsConnectWifiSuccess. Every failure path hides the linking overlay, stops the progress
 * thread and opens LinkErrorActivity. connectCount is shared by both BLE retry paths. clickConnect
 * keeps the network callback from starting the device protocol a second time.
 */
package com.altavan.akasodv.device.ui.select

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
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.device.DeviceSpu
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.AdvertisingDataParser
import com.altavan.akasodv.common.utils.BleHelperUtils
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.WifiUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.ActivityDeviceSearchBinding
import com.altavan.akasodv.device.utils.ConnectDeviceUtils
import com.altavan.akasodv.device.utils.DeviceNetworkMoniter
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode
import com.thanosfisherman.wifiutils.WifiUtils as WifiConnector

class DeviceSearchActivity :
    BaseActivity<ActivityDeviceSearchBinding>(ActivityDeviceSearchBinding::inflate) {

    /**
     * Backing list handed to mSearchBleAdapter, so changes here show up after a
     * notifyDataSetChanged call.
     */
    private val mBles: MutableList<BleDevice> = mutableListOf()
    private lateinit var mSearchBleAdapter: BaseRecyclerViewAdapter<BleDevice>
    private var linkThread: Thread? = null

    private lateinit var wifiManager: WifiManager

    /**
     * Retry counter shared by onConnectFail and getWifiListener.onFails. It only ever goes up, so
     * the two paths together allow at most three retries.
     */
    private var connectCount = 0


    private val scanListener = object : BleScanCallback() {

        @SuppressLint("NotifyDataSetChanged")
        override fun onScanning(bleDevice: BleDevice?) {
            // Nameless results are dropped, so every row in the list has a non-null name.
            if (bleDevice == null || bleDevice.name == null) return
            mBles.add(bleDevice)
            // The first device found stops the countdown and hides the search hints. Later devices
            // only refresh the list.
            if (mBles.size == 1) {
                mTimer.cancel()
                binding.operatingTipsText.visibility = View.GONE
                binding.searchTimeText.visibility = View.GONE
            }
            mSearchBleAdapter.notifyDataSetChanged()
        }

        // The list is cleared on every scan start, whether or not the scan started successfully,
        // so a re-scan never shows stale rows.
        override fun onScanStarted(success: Boolean) {
            mBles.clear()
        }

        override fun onScanFinished(scanResultList: MutableList<BleDevice>?) {
            // Only an empty result shows the re-search layout. A non-empty result leaves the list
            // as it is.
            if (scanResultList == null || scanResultList.isEmpty()) {
                mTimer.cancel()
                binding.researchDeviceLayout.visibility = View.VISIBLE
                binding.operatingTipsText.visibility = View.VISIBLE
                binding.searchTimeText.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the name filter for the current SKU. An SKU with no matching branch keeps the single
     * default entry.
     */
    private fun initSearchConfig() {
        var name = arrayOf("")
        if (mSKUName == DeviceSpu.BRAVE8LITE.skuName) {
            name = arrayOf("B8L_", "B8Lite_", "AKASO-B8Lite-")
        } else if (mSKUName == DeviceSpu.SNAPX.skuName) {
            name = arrayOf("AKASO_SnapX_")
        } else if (mSKUName == DeviceSpu.BRAVE8.skuName) {
            name = arrayOf("Brave8", "B8_", "AKASO-B8-")
        }
        // The 30000 ms scan timeout matches the 30-second mTimer countdown, so the list and the
        // countdown end together.
        val searchConfig = BleScanRuleConfig.Builder().setDeviceName(true, *name).setScanTimeOut(30000).build()
        BleManager.getInstance().initScanRule(searchConfig)
    }


    private fun initSearchDeviceRv() {
        val activity = this@DeviceSearchActivity
        mSearchBleAdapter =
            BaseRecyclerViewAdapter<BleDevice>(mBles, object : BaseRecyclerViewAdapter.ViewBinder<BleDevice> {
                override fun getLayoutId(type: Int): Int {
                    return R.layout.device_link_item
                }

                override fun onBindViewHolder(
                    model: BleDevice,
                    viewHolder: BaseViewHolder,
                    type: Int,
                    position: Int
                ) {
                    val tvName = viewHolder.getView(R.id.tv_device_link_name) as TextView
                    val linkLayout = viewHolder.getView(R.id.btn_to_setting) as TextView
                    val tvOpenBle = viewHolder.getView(R.id.tv_device_link_open_tips) as TextView
                    val tvDeviceName = viewHolder.getView(R.id.tv_device_link_device_name) as TextView
                    val iconRight = viewHolder.getView(R.id.iv_to_setting) as ImageView
                    val iconLeft = viewHolder.getView(R.id.iv_device_link) as ImageView
                    iconRight.visibility = View.GONE
                    tvDeviceName.visibility = View.GONE
                    tvOpenBle.visibility = View.GONE
                    tvName.visibility = View.VISIBLE
                    linkLayout.visibility = View.VISIBLE

                    tvName.text = model.name
                    try {
                        // Falls back to the name parsed from the scan record when the BLE name is
                        // missing.
                        val deviceName = if (model.name == null) {
                            AdvertisingDataParser.parseAdvertisingData(model.scanRecord).deviceName
                        } else {
                            model.name
                        }
                        // The camera image is picked by a substring of the name. Any name that
                        // matches neither branch gets the BRAVE8LITE image.
                        if (deviceName.contains("Brave8") || deviceName.contains("B8_") || deviceName.contains("AKASO-B8-")) {
                            GlideUtils.loadImage(
                                activity, iconLeft, DeviceSpu.BRAVE8.image
                            )
                        } else if (deviceName.contains("SnapX")) {
                            GlideUtils.loadImage(activity, iconLeft, DeviceSpu.SNAPX.image)
                        } else {
                            GlideUtils.loadImage(
                                activity, iconLeft, DeviceSpu.BRAVE8LITE.image
                            )
                        }
                    } catch (e: Exception) {
                        viewHolder.itemView.visibility = View.GONE
                        GlideUtils.loadImage(activity, iconLeft, R.drawable.icon_load_fail)
                    }

                    linkLayout.setOnClickListener {
                        // Wi-Fi has to be on because the flow later joins the camera's Wi-Fi. If
                        // it is off, the user is prompted and nothing else happens.
                        if (!WifiUtils.isWifiEnabled(activity)) {
                            ConnectDeviceUtils.openWifi(activity, supportFragmentManager)
                            return@setOnClickListener
                        }
                        // The overlay and progress thread start before the BLE connect, so every
                        // later failure path has a visible overlay to hide.
                        loadLinking()
                        val deviceName = if (model.name == null) {
                            AdvertisingDataParser.parseAdvertisingData(model.scanRecord).deviceName
                        } else {
                            model.name
                        }
                        // Kept so checkIsConnectWifiSuccess can store it as link_ble_device for
                        // non-BRAVE8 SKUs.
                        mBleName = deviceName
                        // Scanning stops before the GATT connect starts.
                        BleManager.getInstance().cancelScan()
                        connectBle(model)
                    }

                }
            })
        binding.deviceSearchList.layoutManager =
            LinearLayoutManager(this)
        binding.deviceSearchList.adapter = mSearchBleAdapter
    }


    private var mSKUName = ""
    /**
     * Ticks once a second for 30 seconds. For example, 12400 ms remaining shows as "12s" because
     * of integer division.
     */
    private val mTimer: CountDownTimer = object : CountDownTimer(30000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            binding.searchTimeText.text = getString(R.string.search_device_30s) + millisUntilFinished / 1000 + "s"
        }

        // Runs when the time runs out without any device found (the first device cancels the
        // timer), and offers a re-search.
        override fun onFinish() {
            binding.searchTimeText.visibility = View.GONE
            binding.researchDeviceLayout.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun initViews() {
        // Pads the content by the navigation bar insets so the bottom controls are not covered.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(
                systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom
            )
            insets
        }
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Clears any process-wide network binding, so traffic from this screen starts on the
        // default network.
        DeviceNetworkMoniter.connectivityManager.bindProcessToNetwork(null)
        // The SKU name drives the scan filter, the guide images and the error screens. It defaults
        // to "" when the extra is missing.
        mSKUName = intent.getStringExtra(DEVICE_MODEL) ?: ""
        binding.titleText.text = mSKUName
        binding.manualSearchBackIcon.setOnClickListener { finish() }
        binding.closeSearchIcon.setOnClickListener {
            ActivityStack.finishActivities(DeviceSelectActivity::class.java, false)
            ActivityStack.finishActivities(LinkErrorActivity::class.java, false)
            finish()
        }
        val drawables = DeviceUtils.getGuideImages(mSKUName)
        // B8Lite guide images load as plain images. The other SKUs load theirs as animated GIFs.
        if (DeviceUtils.isB8Lite(mSKUName)) {
            Glide.with(this).load(drawables[0].drawableRes).into(binding.operatingGifIcon)
            Glide.with(this).load(drawables[0].drawableRes).into(binding.linkingIcon)
        } else {
            Glide.with(this).asGif().load(drawables[0].drawableRes).into(binding.operatingGifIcon)
            Glide.with(this).asGif().load(drawables[0].drawableRes).into(binding.linkingIcon)
        }
        // A re-search restarts the countdown and the scan. onScanStarted clears the old rows.
        binding.researchText.setOnClickListener {
            mTimer.start()
            binding.researchDeviceLayout.visibility = View.GONE
            binding.operatingTipsText.visibility = View.VISIBLE
            binding.searchTimeText.visibility = View.VISIBLE
            BleManager.getInstance().scan(scanListener)
        }
        binding.researchLinkText.setOnClickListener {
            WifiGuideActivity.toWifiGuideActivity(this, mSKUName)
        }
        // The adapter must exist before scanning, because scanListener calls mSearchBleAdapter, a
        // lateinit field. The scan rule must also be set before scan is called.
        initSearchDeviceRv()
        initSearchConfig()
        mTimer.start()
        BleManager.getInstance().scan(scanListener)
    }

    private var mBleName = ""

    val getWifiListener = object : BleHelperUtils.ResultListener {
        // A retry happens only for one specific handshake failure message, a known device and
        // fewer than three earlier retries. Every other failure ends on the error screen.
        override fun onFails(msg: String, device: BleDevice?) {
            if (msg == "蓝牙打开通知失败!!" && device != null && connectCount < 3) {
                connectCount++
                connectBle(device)
            } else {
                // The overlay change is posted to the UI thread, but the error activity is started
                // right away.
                if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                    runOnUiThread {
                        binding.rlDeviceLinking.visibility = View.GONE
                        stopThread()
                    }
                }
                LinkErrorActivity.toLinkErrorActivity(this@DeviceSearchActivity, mSKUName)
                finish()
            }
            LogUtils.d(msg)
        }

        // The target SSID is saved so onUnavailable can tell that a join was in progress.
        override fun onResult(ssid: String, pwd: String) {
            targetWifiSsid = ssid
            connectWifi(ssid, pwd)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown, the scan and the progress loop so none of them touch the binding
        // after destroy.
        mTimer.cancel()
        BleManager.getInstance().cancelScan()
        stopThread()
        // Compares against the literal "SnapX", not a DeviceSpu constant.
        if (mSKUName == "SnapX") {
            BleHelperUtils.onDestroy()
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun addWifiSuggestion(ssid: String, pwd: String): Boolean {
        val builder = WifiNetworkSuggestion.Builder()
        val suggestion = builder.setSsid(ssid).setWpa2Passphrase(pwd)
            .setIsAppInteractionRequired(true).build()
        val list = mutableListOf<WifiNetworkSuggestion?>()
        list.add(suggestion)
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val addResult = wifiManager.addNetworkSuggestions(list)
        if (addResult == 0) {
            return true
        }
        return false
    }

    /**
     * Set once the device protocol connection starts. The network callback checks it so it does
     * not start a second attempt. connectBle's success resets it.
     */
    internal var clickConnect = false

    /**
     * On success, opens the preview, stores link_device, and stores link_ble_device: the SSID for
     * the BRAVE8 SKU, or the BLE name otherwise. On failure, opens the error screen for the SKU
     * resolved from the SSID.
     */
    internal fun checkIsConnectWifiSuccess(ssId: String) {
        LogUtils.d("开始连接设备协议 " + ssId)
        clickConnect = true
        ConnectDeviceUtils.connectDevice(ssId = ssId, success = {
            ConnectDeviceUtils.toStartPreview(this, ssId)
            DataStoreUtil.putData("link_device", ssId)
            if (mSKUName == DeviceSpu.BRAVE8.skuName) {
                DataStoreUtil.putData("link_ble_device", ssId)
            } else {
                DataStoreUtil.putData("link_ble_device", mBleName)
            }
            finish()
        }, failed = {
            val spu = DeviceUtils.getSpuByWifi(ssId)
            LinkErrorActivity.toLinkErrorActivity(this, spu.skuName)
            finish()
            LogUtils.e(WifiGuideActivity::class.java.name, "设备连接逻辑失败 " + ssId)
        })
    }

    private fun connectDeviceWifi(ssId: String, pwd: String) {
        // From Android Q, a network request with networkCallBack is used, except on LG phones,
        // which get the manual guide. Older versions connect through WifiManager and then listen
        // on a default NetworkRequest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val brand = Build.BRAND
            LogUtils.e("alexr", "手机厂商 ：" + brand)
            // LG phones are sent to the manual Wi-Fi guide instead
            if ("lge" == brand) {
                WifiGuideActivity.toWifiGuideActivity(this, mSKUName)
            } else {
                WifiUtils.requestWifiNetwork(connectivityManager, ssId, pwd, networkCallBack)
            }
        } else {
            val result = WifiUtils.connectToHotspot(wifiManager, ssId, pwd)
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallBack)
            LogUtils.e(DeviceSearchActivity::class.java.name, "connectToHotPot $result  ssid $ssId")
        }
    }


    private val TAG = DeviceSearchActivity::class.java.name

    internal val handler = Handler(Looper.getMainLooper())

    /**
     * Lazy, so the same instance is registered and later unregistered.
     */
    private val networkCallBack by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Log.e(
                    TAG, "onAvailable  ssid " + WifiUtils.getCurrentSsid(this@DeviceSearchActivity)
                )
                // Drops any pending check, so only the latest available network gets processed.
                handler.removeCallbacksAndMessages(null)
                // Waits 3000 ms (500 * 6), then reads the current SSID. An SSID that DeviceUtils
                // does not map to a model is ignored.
                handler.postDelayed({
                    val ssId = WifiUtils.getCurrentSsid(this@DeviceSearchActivity)
                    val deviceName = DeviceUtils.getDeviceModel(ssId)
                    if (deviceName.isNullOrEmpty()) {
                        return@postDelayed
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // From Q, binds the whole process to this network so the device protocol
                        // runs over it.
                        Log.e(TAG, "bindProcessToNetwork ${connectivityManager.bindProcessToNetwork(network)}   ssid ${ssId}")
                    }
                    // Skips the check if the Wi-Fi success path has already started the device
                    // protocol.
                    if (clickConnect) {
                        return@postDelayed
                    }
                    checkIsConnectWifiSuccess(ssId)

                }, 500 * 6)
            }

            override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
                super.onBlockedStatusChanged(network, blocked)
                Log.e(TAG, "onBlockedStatusChanged $blocked")
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                Log.d(TAG, "onCapabilitiesChanged " + WifiUtils.getCurrentSsid(this@DeviceSearchActivity))
            }

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties)
                Log.d(TAG, "onLinkPropertiesChanged " + WifiUtils.getCurrentSsid(this@DeviceSearchActivity))
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                super.onLosing(network, maxMsToLive)
                Log.d(TAG, "onLosing $maxMsToLive")
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Log.e(
                    TAG,
                    "onLost $network    ssid ${WifiUtils.getCurrentSsid(this@DeviceSearchActivity)}"
                )
                // Removes the process binding and this callback once the network goes away.
                connectivityManager.bindProcessToNetwork(null)
                connectivityManager.unregisterNetworkCallback(this)
            }


            override fun onUnavailable() {
                super.onUnavailable()
                val ssId = WifiUtils.getCurrentSsid(this@DeviceSearchActivity)
                Log.e(TAG, "onUnavailable  ssid $ssId")
                connectivityManager.unregisterNetworkCallback(this)
                // Acts only if a join was in progress and the screen is still alive. The
                // visibility check on the UI thread keeps this from running after another path has
                // already hidden the overlay.
                if (targetWifiSsid.length > 0 && !isFinishing) {
                    runOnUiThread {
                        if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                            targetWifiSsid = ""
                            binding.rlDeviceLinking.visibility = View.GONE
                            stopThread()
                            LinkErrorActivity.toLinkErrorActivity(this@DeviceSearchActivity, mSKUName)
                            finish()
                        }
                    }
                }
            }
        }
    }


    private fun loadLinking() {
        // Reset to true on each call so a new progress loop can run after an earlier stopThread.
        isRunning = true
        binding.rlDeviceLinking.visibility = View.VISIBLE
        linkThread = Thread {
            try {
                // 100 steps of 200 ms fill the bar in about 20 seconds. The bar then stays at 100
                // until a failure path calls stopThread.
                for (i in 1 until 101) {
                    try {
                        Thread.sleep(200)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // The flag is read after each sleep, so a stop takes effect within about 200
                    // ms.
                    if (isRunning) {
                        runOnUiThread { binding.linkingProgress.progress = i }
                    } else {
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        linkThread!!.start()
    }

    private var isRunning = true
    internal fun stopThread() {
        isRunning = false
    }

    internal lateinit var connectivityManager: ConnectivityManager

    private var targetWifiSsid = ""

    private fun connectWifi(wifissid: String, pwd: String) {
        // Joins the camera's Wi-Fi with a 40-second timeout. Callbacks that arrive after the
        // activity is finishing are ignored.
        WifiConnector.withContext(this).connectWith(wifissid, pwd).setTimeout(40 * 1000L).onConnectionResult(object : ConnectionSuccessListener {
            override fun success() {
                if (isFinishing) {
                    return
                }
                checkIsConnectWifiSuccess(wifissid)
                LogUtils.d("连接成功===$wifissid")
            }

            override fun failed(error: ConnectionErrorCode) {
                if (isFinishing) return
                LogUtils.d("连接失败 $error> $wifissid")
                runOnUiThread {
                    // Only the first path to see the overlay still visible opens the error screen.
                    // The error SKU comes from the SSID, not from mSKUName.
                    if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                        val spu = DeviceUtils.getSpuByWifi(wifissid)
                        targetWifiSsid = ""
                        binding.rlDeviceLinking.visibility = View.GONE
                        stopThread()
                        LinkErrorActivity.toLinkErrorActivity(this@DeviceSearchActivity, spu.skuName)
                        finish()
                    }
                }
            }
        }).start()
    }

    fun connectBle(ble: BleDevice) {
        // Closes any existing connection to this device before connecting again.
        BleHelperUtils.closeConnent(ble)
        BleManager.getInstance().connect(ble, object : BleGattCallback() {
            override fun onStartConnect() {
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                // connectBle is called before the counter goes up. Starting from 0, failures go
                // 0→1→2→3, so there are four attempts before the error screen.
                if (connectCount < 3) {
                    connectBle(ble)
                    connectCount++
                } else {
                    if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                        binding.rlDeviceLinking.visibility = View.GONE
                        stopThread()
                    }
                    LinkErrorActivity.toLinkErrorActivity(this@DeviceSearchActivity, mSKUName)
                    finish()
                }
            }


            override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                if (bleDevice != null) {
                    // A fresh BLE link allows the device protocol to start again.
                    clickConnect = false
                    // The handshake is chosen from the name in the scan record, not from the
                    // selected SKU.
                    val advertisingData = AdvertisingDataParser.parseAdvertisingData(bleDevice.scanRecord)
                    val deviceName = advertisingData.getDeviceName()
                    if (deviceName == null) {
                        if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                            binding.rlDeviceLinking.visibility = View.GONE
                            stopThread()
                        }
                        LinkErrorActivity.toLinkErrorActivity(this@DeviceSearchActivity, mSKUName)
                        finish()
                        return
                    }
                    // B8 names use the B8 handshake. Names containing "AKASO_SnapX_" use the SnapX
                    // one. Any other name starts no handshake, and the overlay keeps running.
                    if (DeviceUtils.isB8Device(deviceName)) {
                        BleHelperUtils.B8Conect(bleDevice, getWifiListener)
                    } else {
                        val name = bleDevice.name
                        if (name.contains("AKASO_SnapX_")) {
                            BleHelperUtils.SnapxConnect(bleDevice, getWifiListener)
                        }
                    }

                }
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int
            ) {
                // Releases the GATT resources on every disconnect.
                gatt?.close()
            }
        })
    }

    companion object {
        /**
         * Starts the search for one SKU. The name is read back in initViews under DEVICE_MODEL.
         */
        fun toDeviceSearchActivity(ctx: Context, model: String) {
            val intent = Intent(ctx, DeviceSearchActivity::class.java)
            intent.putExtra(DEVICE_MODEL, model)
            ctx.startActivity(intent)
        }

        const val DEVICE_MODEL = "device_model"
    }

}
