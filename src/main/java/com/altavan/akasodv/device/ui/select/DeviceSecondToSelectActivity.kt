/*
 * Connects the phone to a camera, either straight away when the phone is already on the camera's
 * Wi-Fi hotspot or by first reaching it over Bluetooth LE to get the hotspot name and password.
 * initViews reads the target SSID from the intent and either starts the device protocol or starts
 * a filtered BLE scan whose results fill a list. A tap on a list row or the setting button shows a
 * progress overlay driven by a background thread, then connects over BLE. The BLE helper returns
 * credentials through getWifiListener, which joins the Wi-Fi, and networkCallBack then runs
 * checkIsConnectWifiSuccess after a three-second delay. The flags isConnecting, clickConnect,
 * connectCount and isRunning are shared between these asynchronous callbacks, and most failure
 * paths hide the overlay, open LinkErrorActivity and finish.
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
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.data.BleScanState
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import org.greenrobot.eventbus.Subscribe
import com.clj.fastble.data.BleDevice
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.device.DeviceSpu
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.BleHelperUtils
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.WifiUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.ActivityDeviceSecondToSelectBinding
import com.altavan.akasodv.device.utils.ConnectDeviceUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import com.clj.fastble.BleManager
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * 暂时弃用 设备选择界面
 */
@Deprecated(message = "暂时弃用")
class DeviceSecondToSelectActivity :
    BaseActivity<ActivityDeviceSecondToSelectBinding>(ActivityDeviceSecondToSelectBinding::inflate) {

    /**
     * Backing list shared by reference with mDeviceAdapter. It is cleared at each scan start and
     * appended on every onScanning callback with no de-duplication.
     */
    private val mBles = mutableListOf<BleDevice>()
    /**
     * Name of the BLE device last saved under "link_ble_device", used to pick that device out of
     * mBles when reconnecting.
     */
    private var mBleDevice: String? = null
    private lateinit var mDeviceAdapter: BaseRecyclerViewAdapter<BleDevice>
    /**
     * SSID passed in through the DEVICE_MODEL extra. It selects the DeviceSpu and is the Wi-Fi
     * target on the non-BLE path.
     */
    private var mAfterDeviceSsid: String? = null
    private var linkThread: Thread? = null
    private var mDeviceSkuName: String? = null
    internal val TAG: String = DeviceSecondToSelectActivity::class.java.name
    private var isConnectWifi: Boolean = false
    /**
     * Handle of the 30-second link timeout. Each connection step that moves forward disposes it so
     * the timeout can no longer fire.
     */
    private var linkTimeOutDispose: Disposable? = null
    /**
     * True while connectAfterDevice waits for the saved device to show up in a scan. If the scan
     * finishes while this is still true, the link fails.
     */
    private var isConnecting: Boolean = false
    /**
     * Retry counter shared by onConnectFail and getWifiListener.onFails. It is reset to 0 before
     * each new connect, and retries happen only while it is below 3.
     */
    private var connectCount = 0
    /**
     * Polled by the progress thread on each tick. stopThread clears it to end the loop.
     */
    private var isRunning = true
    internal lateinit var connectivityManager: ConnectivityManager
    private lateinit var wifiManager: WifiManager
    /**
     * Main-looper handler for the delayed network check and the delayed reconnect in onEvent. It
     * is cleared in onAvailable and onDestroy.
     */
    internal val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set once the device protocol has started, so networkCallBack does not start it again. It is
     * cleared when a BLE connect succeeds, and onDestroy skips unregistering the network callback
     * while it is set.
     */
    internal var clickConnect = false
    private var targetWifiSsid = ""

    /**
     * Receives the outcome of the model-specific BLE credential exchange started in connectBle's
     * onConnectSuccess.
     */
    val getWifiListener = object : BleHelperUtils.ResultListener {
        // On success the received SSID and password go straight to the Wi-Fi join step.
        override fun onResult(wifissid: String, pwd: String) {
            targetWifiSsid = wifissid
            connectDeviceWifi(wifissid, pwd)
        }

        override fun onFails(msg: String, bleDevice: BleDevice?) {
            // Only this exact failure message with a non-null device is retried. With connectCount
            // at 0, 1 and 2 it reconnects, and at 3 it gives up.
            if (msg == "蓝牙打开通知失败!!" && bleDevice != null) {
                if (connectCount < 3) {
                    connectCount++
                    connectBle(bleDevice)
                } else {
                    // The overlay is changed through runOnUiThread, while the error screen launch
                    // and finish run on the calling thread.
                    runOnUiThread {
                        if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                            binding.rlDeviceLinking.visibility = View.GONE
                            stopThread()
                        }
                    }
                    LinkErrorActivity.toLinkErrorActivity(this@DeviceSecondToSelectActivity, mDeviceSkuName?:"")
                    finish()
                }
            } else {
                // Any other failure message ends the link at once without retrying.
                runOnUiThread {
                    if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                        binding.rlDeviceLinking.visibility = View.GONE
                        stopThread()
                    }
                }
                LinkErrorActivity.toLinkErrorActivity(this@DeviceSecondToSelectActivity, mDeviceSkuName?:"")
                finish()
            }
            LogUtils.d(msg)
        }

    }

    /**
     * Disposes the link timeout, so the 30-second limit no longer applies once a BLE connect
     * begins. It also stops scanning and closes any earlier connection to this device before
     * connecting again.
     */
    fun connectBle(ble: BleDevice) {
        linkTimeOutDispose?.dispose()
        BleManager.getInstance().cancelScan()
        BleHelperUtils.closeConnent(ble)
        BleManager.getInstance().connect(ble, object : BleGattCallback() {
            override fun onStartConnect() {
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                // The overlay is hidden before the retry check, so retries go on with the overlay
                // already hidden.
                if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                    binding.rlDeviceLinking.visibility = View.GONE
                    stopThread()
                }
                if (connectCount < 3) {
                    connectCount++
                    connectBle(ble)
                } else {
                    LogUtils.d("=====>  连接蓝牙失败 <=====")
                    linkTimeOutDispose?.dispose()
                    LinkErrorActivity.toLinkErrorActivity(this@DeviceSecondToSelectActivity, mDeviceSkuName?:"")
                    finish()
                }
            }

            override fun onConnectSuccess(
                bleDevice: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int,
            ) {
                // Clears clickConnect so the later Wi-Fi callback may start the protocol, then
                // picks the credential flow by device name. A name that matches neither branch is
                // still saved, but no credential flow starts.
                bleDevice?.let {
                    clickConnect = false
                    if (DeviceUtils.isB8Device(bleDevice.name)) {
                        BleHelperUtils.B8Conect(bleDevice, getWifiListener)
                    } else if (bleDevice.name.contains("AKASO_SnapX_")) {
                        BleHelperUtils.SnapxConnect(bleDevice, getWifiListener)
                    }
                    // The saved name is what connectAfterDevice looks for when reconnecting later.
                    DataStoreUtil.putData("link_ble_device", bleDevice.name)
                }
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int,
            ) {
                // Closes the GATT object on every disconnect to release the connection.
                gatt?.close()
            }

        })
    }

    private val scanListener = object : BleScanCallback() {
        override fun onScanStarted(success: Boolean) {
            // mBles is emptied here, but the adapter is not refreshed until the next device
            // arrives.
            mBles.clear()
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onScanning(bleDevice: BleDevice?) {
            try {
                bleDevice?.let {
                    mBles.add(it)
                    mDeviceAdapter.notifyDataSetChanged()

                    // While a reconnect is pending, each new device triggers a search of the whole
                    // list for the saved name. The first match posts one event, handled by onEvent
                    // after one second, and clearing isConnecting stops further posts.
                    if (isConnecting) {
                        mBleDevice?.let { mBleDv ->
                            val bleDv = mBles.find { bl -> bl.name == mBleDv }
                            bleDv?.let { bd ->
                                EventModel<BleDevice>("scan_after_device", bd).post()
                                LogUtils.d("=====>" + bd.name + "=====>" + bleDv)
                                isConnecting = false
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Runs when the 10000 ms scan timeout set in initViews ends the scan. If the saved device
        // never appeared, this counts as a link failure.
        override fun onScanFinished(scanResultList: List<BleDevice?>?) {
            mScan = false
            if (isConnecting) {
                linkTimeOutDispose?.dispose()
                isConnecting = false
                if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                    binding.rlDeviceLinking.visibility = View.GONE
                    stopThread()
                }
                LogUtils.d("=====>  扫描完成失败 <=====")
                LinkErrorActivity.toLinkErrorActivity(this@DeviceSecondToSelectActivity,
                    mDeviceSkuName?:"")
                finish()
            }
        }

    }

    private var mScan = true

    companion object {
        /**
         * Extra key that carries the target SSID, despite its name.
         */
        const val DEVICE_MODEL = "device_model"

        /**
         * Starts this screen for the camera whose hotspot SSID is given.
         */
        fun toDeviceSecondToSelectActivity(
            ctx: Context,
            ssid: String,
        ) {
            val intent = Intent(
                ctx,
                DeviceSecondToSelectActivity::class.java
            )
            intent.putExtra(DEVICE_MODEL, ssid)
            ctx.startActivity(intent)
        }
    }

    /**
     * BLE-capable models reconnect to the device named in storage, while other models join
     * mAfterDeviceSsid with the model's Wi-Fi password. On the Wi-Fi branch the timeout is
     * disposed, so the join itself has no 30-second limit. If mAfterDeviceSsid is null, nothing
     * runs and the timeout keeps running.
     */
    private fun connectAfterDevice(deviceSpu: DeviceSpu) {
        if (deviceSpu.isBlue) {
            // Reads the stored name, or the default when none was saved.
            mBleDevice = DataStoreUtil.getData("link_ble_device", "")
            mBleDevice?.let { bleDevice ->
                LogUtils.d("=====>$bleDevice")
            }
            // If a scan is already running, the devices found so far are checked first. When there
            // is no match, isConnecting stays true so a later onScanning callback can find the
            // device.
            if (BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING) {
                isConnecting = true
                mBleDevice?.let { bleDevice ->
                    val bleDv = mBles.find { it.name == bleDevice }
                    bleDv?.let { bd ->
                        EventModel<BleDevice>("scan_after_device", bd).post()
                        LogUtils.d("=====>" + bd.name + "=====>" + bleDv)
                        isConnecting = false
                    }
                }
            } else {
                // Otherwise a new scan starts with the same listener, using the scan rule set up
                // in initViews.
                isConnecting = true
                BleManager.getInstance().scan(scanListener)
            }
        } else {
            mAfterDeviceSsid?.let {
                linkTimeOutDispose?.dispose()
                connectDeviceWifi(it, deviceSpu.wifiPassword)
            }
        }
    }

    /**
     * On Android Q and above the connection goes through WifiUtils.connectToHotPot with
     * networkCallBack. Below Q it uses WifiManager and then registers the callback for a default
     * NetworkRequest.
     */
    private fun connectDeviceWifi(ssId: String, pwd: String) {
        isConnectWifi = true
        // 连上wifi 进行设备数据连接 成功则到预览页否则提示连接失败
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
            val deviceBrand = Build.BRAND
            LogUtils.e("jdoe", "手机厂商 ：$deviceBrand")
            // On this brand the user is sent to a manual Wi-Fi guide instead. The guide's model is
            // looked up from mAfterDeviceSsid, not from the ssId argument.
            if ("lge" == deviceBrand) {
                val deviceSpu = DeviceUtils.getSpuByWifi(mAfterDeviceSsid)
                WifiGuideActivity.toWifiGuideActivity(this, deviceSpu.skuName)
            } else {
                WifiUtils.connectToHotPot(connectivityManager, ssId, pwd, networkCallBack)
            }

        } else {
            val success = WifiUtils.connectWifi(wifiManager, ssId, pwd)
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                networkCallBack
            )
            LogUtils.e(
                TAG,
                "connectToHotPot " + success + "  ssid " + ssId
            )
        }
    }

    /**
     * Lazy, so one instance is registered here and the same one is unregistered in onDestroy.
     */
    private val networkCallBack by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                Log.e(
                    TAG,
                    "onAvailable  ssid " + WifiUtils.getWifiSsid(this@DeviceSecondToSelectActivity)
                )
                // Drops any pending check, and also any reconnect that onEvent posted on the same
                // handler.
                handler.removeCallbacksAndMessages(null)
                // After three seconds the SSID is read again, and the process goes on only if that
                // SSID maps to a known device model.
                handler.postDelayed({
                    val ssId = WifiUtils.getWifiSsid(this@DeviceSecondToSelectActivity)
                    val deviceModel = DeviceUtils.getDeviceModel(ssId)
                    if (!deviceModel.isNullOrEmpty()) {
                        // Binding the process sends the app's traffic through the camera's network
                        // on Q and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Log.e(
                                TAG, "bindProcessToNetwork " +
                                        connectivityManager.bindProcessToNetwork(network) + "   ssid " + ssId
                            )
                        }
                        // Skips the check if the protocol has already been started.
                        if (clickConnect) return@postDelayed
                        checkIsConnectWifiSuccess(ssId)
                    }
                }, 3000)
            }

            override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
                super.onBlockedStatusChanged(network, blocked)
                Log.e(TAG, "onBlockedStatusChanged $blocked")
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities,
            ) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                Log.d(TAG, "onCapabilitiesChanged ")
            }

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties)
                Log.d(TAG, "onLinkPropertiesChanged ")
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                super.onLosing(network, maxMsToLive)
                Log.d(TAG, "onLosing $maxMsToLive")
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                Log.e(
                    TAG,
                    "onLost " + network + "    ssid " + WifiUtils.getWifiSsid(this@DeviceSecondToSelectActivity)
                )
                // Unbinds the process and unregisters the callback. After this a later join needs
                // connectDeviceWifi to register the callback again.
                connectivityManager.bindProcessToNetwork(null)
                connectivityManager.unregisterNetworkCallback(this)
            }

            override fun onUnavailable() {
                super.onUnavailable()
                val ssId = WifiUtils.getWifiSsid(this@DeviceSecondToSelectActivity)
                Log.e(TAG, "onUnavailable  ssid $ssId")
                // Unregisters without showing any error screen.
                connectivityManager.unregisterNetworkCallback(this)
            }
        }
    }

    /**
     * Marks the protocol as started and stops the timeout, then hands the SSID to
     * ConnectDeviceUtils.connectDevice. The first lambda runs on success and opens preview, saving
     * the SSID under "link_device"; the second runs on failure and opens the error screen. Both
     * lambdas then end this screen.
     */
    internal fun checkIsConnectWifiSuccess(ssId: String) {
        isConnectWifi = false
        clickConnect = true
        LogUtils.d("开始连接设备协议 $ssId")

        linkTimeOutDispose?.dispose()
        ConnectDeviceUtils.connectDevice(ssId, {
            ConnectDeviceUtils.toStartPreview(this, ssId)
            DataStoreUtil.putData("link_device", ssId)
            stopThread()
            finish()
        }, {
            LogUtils.d("=====>  连接失败 <=====")
            LinkErrorActivity.toLinkErrorActivity(this, mDeviceSkuName?:"")
            stopThread()
            finish()
            LogUtils.e(WifiGuideActivity::class.java.name, "设备连接逻辑失败 $ssId")
        })
    }

    /**
     * Each row shows a scanned device's name and a connect button, and binds against mBles.
     */
    private fun initBleLinkList() {
        mDeviceAdapter = BaseRecyclerViewAdapter(
            mBles, object : BaseRecyclerViewAdapter.ViewBinder<BleDevice> {
                override fun onBindViewHolder(
                    model: BleDevice, viewHolder: BaseViewHolder, type: Int,
                    position: Int,
                ) {
                    var image = 0
                    val deviceLinkNameText =
                        viewHolder.getView<TextView>(R.id.tv_device_link_name)
                    val deviceLinkOpenText =
                        viewHolder.getView<TextView>(R.id.btn_to_setting)
                    val deviceLinkOpenTipsText =
                        viewHolder.getView<TextView>(R.id.tv_device_link_open_tips)
                    val deviceNameText =
                        viewHolder.getView<TextView>(R.id.tv_device_link_device_name)

                    val deviceLinkSettingImage =
                        viewHolder.getView<ImageView>(R.id.iv_to_setting)
                    val deviceLinkImage =
                        viewHolder.getView<ImageView>(R.id.iv_device_link)

                    // The image is chosen by name substring, and any unknown name falls back to
                    // the Brave8 Lite image. The chosen image is captured for the overlay icon
                    // when the row is tapped.
                    when {
                        model.name.contains("Brave8") || model.name.contains(
                            "B8_"
                        ) -> {
                            image = DeviceSpu.BRAVE8LITE.image
                            GlideUtils.loadImage(
                                this@DeviceSecondToSelectActivity, deviceLinkImage,
                                DeviceSpu.BRAVE8LITE.image
                            )
                        }
                        model.name.contains("SnapX") -> {
                            image = DeviceSpu.SNAPX.image
                            GlideUtils.loadImage(
                                this@DeviceSecondToSelectActivity, deviceLinkImage,
                                DeviceSpu.SNAPX.image
                            )
                        }
                        else -> {
                            image = DeviceSpu.BRAVE8LITE.image
                            GlideUtils.loadImage(
                                this@DeviceSecondToSelectActivity, deviceLinkImage,
                                DeviceSpu.BRAVE8LITE.image
                            )
                        }
                    }
                    deviceLinkSettingImage.visibility =
                        View.GONE
                    deviceNameText.visibility = View.GONE
                    deviceLinkOpenTipsText.visibility =
                        View.GONE
                    deviceLinkNameText.visibility = View.VISIBLE
                    deviceLinkOpenText.visibility = View.VISIBLE
                    deviceLinkNameText.text = model.name
                    // Wi-Fi must be on, because the credentials are used later to join the
                    // hotspot. Unlike the setting button, this path does not start the 30-second
                    // timeout.
                    deviceLinkOpenText.setOnClickListener {
                        if (!WifiUtils.isWifiEnabled(this@DeviceSecondToSelectActivity)) {
                            ConnectDeviceUtils.openWifi(this@DeviceSecondToSelectActivity,
                                supportFragmentManager)
                            return@setOnClickListener
                        }
                        loadLinking()
                        GlideUtils.loadImage(
                            this@DeviceSecondToSelectActivity,
                            binding.linkingIcon,
                            image
                        )
                        connectCount = 0
                        connectBle(model)
                    }
                }

                override fun getLayoutId(type: Int): Int {
                    return R.layout.device_link_item
                }
            })
        binding.deviceLinkList.layoutManager = LinearLayoutManager(this)
        binding.deviceLinkList.adapter = mDeviceAdapter
    }

    /**
     * Regex.matches needs the whole current SSID to match the model pattern, not just part of it.
     */
    private fun isConnectDeviceWifi(deviceSpu: DeviceSpu): Boolean {
        val wifiSsid = WifiUtils.getWifiSsid(this)
        return deviceSpu.spuWifiRegex.matches(wifiSsid)
    }

    /**
     * Fires once after 30 seconds and is bound to the activity lifecycle through RxUtils. When it
     * fires it hides the overlay and opens the error screen.
     */
    private fun linkTimeOutError() {
        val observable = Observable.timer(30, TimeUnit.SECONDS)
        val bindUntilDestroy =
            RxUtils.bindUntilDestroy<Long>(this)
        linkTimeOutDispose = observable.`as`(bindUntilDestroy).subscribe {
            runOnUiThread {
                if (binding.rlDeviceLinking.visibility == View.VISIBLE) {
                    binding.rlDeviceLinking.visibility = View.GONE
                    stopThread()
                }
                LogUtils.d("=====>  连接超时失败 <=====")
                LinkErrorActivity.toLinkErrorActivity(this@DeviceSecondToSelectActivity,
                    mDeviceSkuName?:"")
                finish()
            }
        }

    }


    /**
     * Advances the progress bar from 1 to 100 at 200 ms a step, so it reaches 100 after about 20
     * seconds. Each call starts a new thread.
     */
    private fun loadLinking() {
        isRunning = true
        binding.rlDeviceLinking.visibility = View.VISIBLE

        linkThread = Thread {
            try {
                for (i in 1..100) {
                    try {
                        Thread.sleep(200)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    if (isRunning) {
                        // The check happens before each post, so the loop breaks at the first tick
                        // after stopThread clears the flag.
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

    /**
     * If the phone is already on the model's Wi-Fi, the protocol starts directly. Otherwise the
     * timeout is armed and connectAfterDevice runs.
     */
    private fun setAfterClickBtn(deviceSpu: DeviceSpu) {
        binding.settingButton.setOnClickListener {
            if (!WifiUtils.isWifiEnabled(this)) {
                ConnectDeviceUtils.openWifi(this, supportFragmentManager)
                return@setOnClickListener
            }
            GlideUtils.loadImage(
                this@DeviceSecondToSelectActivity,
                binding.linkingIcon,
                deviceSpu.image
            )
            loadLinking()

            if (isConnectDeviceWifi(deviceSpu)) {
                val ssId = WifiUtils.getWifiSsid(this)
                checkIsConnectWifiSuccess(ssId)
            } else {
                linkTimeOutError()
                connectAfterDevice(deviceSpu)
            }
        }
    }

    /**
     * Runs on the UI thread, so the progress reset and the flag change happen together there.
     */
    private fun stopThread() {
        runOnUiThread {
            binding.linkingProgress.progress = 1
            isRunning = false
        }
    }

    /**
     * The fast path, taken when already on the device Wi-Fi, never initialises connectivityManager
     * or wifiManager. That is why onDestroy checks isInitialized.
     */
    override fun initViews() {
        mAfterDeviceSsid = intent.getStringExtra(DEVICE_MODEL)
        val device = DeviceUtils.getSpuByWifi(mAfterDeviceSsid)
        GlideUtils.loadImage(this, binding.linkIcon, device.image)
        binding.deviceLinkNameText.text = mAfterDeviceSsid
        mDeviceSkuName = device.skuName
        if (isConnectDeviceWifi(device)) {
            loadLinking()
            val ssId = WifiUtils.getWifiSsid(this)
            checkIsConnectWifiSuccess(ssId)
        } else {
            val isBlueEnabled = BleManager.getInstance().isBlueEnable
            // BLE is needed on the slow path, so a disabled adapter redirects to a separate
            // screen.
            if (!isBlueEnabled) {
                BlueCloseActivity.toBlueCloseActivity(this, device.skuName)
                finish()
                return
            }
            connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            wifiManager =
                applicationContext.getSystemService(WIFI_SERVICE) as WifiManager

            binding.manualLinkSecondIcon.setOnClickListener {
                ActivityStack.startActivity(this, DeviceSelectActivity::class.java)
                finish()
            }

            binding.closeSecondIcon.setOnClickListener {
                finish()
            }
            initBleLinkList()
            // Name filter with fuzzy matching set to true, plus a 10000 ms scan timeout that ends
            // in onScanFinished.
            val scanRuleConfig = BleScanRuleConfig.Builder()
                .setDeviceName(true,
                    "Brave8", "B8_",
                    "B8L_",
                    "B8Lite_",
                    "AKASO_SnapX_")
                .setScanTimeOut(10000).build()
            BleManager.getInstance().initScanRule(scanRuleConfig)
            BleManager.getInstance().scan(scanListener)
            setAfterClickBtn(device)
        }
    }


    /**
     * Registers with EventBus so onEvent receives "scan_after_device".
     */
    override fun isRegisterEventBus() = true

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // Unregistering is skipped once the protocol has started. The IllegalArgumentException
        // covers a callback that was never registered.
        if (::connectivityManager.isInitialized && !clickConnect) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallBack)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        linkTimeOutDispose?.dispose()
        // BleHelperUtils cleanup runs only for the SnapX SKU name.
        if (mDeviceSkuName == "SnapX") {
            BleHelperUtils.onDestroy()
        }
    }

    /**
     * Runs on the main thread. After a one-second delay it resets the retry count and connects to
     * the found device. The cast assumes this event key always carries a BleDevice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel<Any>) {
        if (event.eventKey == "scan_after_device") {
            handler.postDelayed({
                connectCount = 0
                connectBle(event.data as BleDevice)
            }, 1000)
        }
    }
}
