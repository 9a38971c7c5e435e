/*
 * Shows whether newer firmware exists for a connected camera model, then downloads that firmware
 * before handing off to UFDownloadSuccessActivity. initViews reads the model, SSID and version
 * from the intent, picks a protocol from ProtocolManager, looks up the firmware record and its
 * cache file, and asks the protocol which layout to show. Tapping download runs checkNetWork,
 * which either skips straight to the success screen, starts the presenter download after an
 * Internet probe, or prompts the user to switch network. The presenter reports progress back
 * through the UpdateFirmwareView callbacks, and isCheckNet lets a newly available network re-run
 * the check after the prompt.
 */
package com.altavan.akasodv.device.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import org.greenrobot.eventbus.Subscribe
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.FirmwareVersionBean
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.WifiUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.RxUtils
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.StorageUtils
import com.altavan.akasodv.device.R
import com.altavan.akasodv.device.databinding.ActivityUpdateFirmwareBinding
import com.altavan.akasodv.device.present.UpdateFirmwarePresent
import com.altavan.akasodv.device.protocol.IDeviceProtocol
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.protocol.icatch.AbstractICatchDeviceProtocol
import com.altavan.akasodv.device.protocol.icatch.SnapxProtocol
import com.altavan.akasodv.device.utils.DeviceNetworkMoniter
import com.altavan.akasodv.device.view.UpdateFirmwareView
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import org.greenrobot.eventbus.ThreadMode

class UpdateFirmwareActivity :
    BaseMvpActivity<UpdateFirmwareView, UpdateFirmwarePresent, ActivityUpdateFirmwareBinding>(
        ActivityUpdateFirmwareBinding::inflate
    ), View.OnClickListener, UpdateFirmwareView {
    val TAG = UpdateFirmwareActivity::class.java.name
    private lateinit var mConnectivityManager: ConnectivityManager
    private lateinit var mProtocol: IDeviceProtocol
    private lateinit var mWifiManager: WifiManager
    private var mDeviceModel: String? = null // 设备型号
    private var mDeviceSSID: String? = null
    private var mFirmwareVersionBean: FirmwareVersionBean? = null
    /**
     * Stays null when no firmware record exists for the model; otherwise it points to a file named
     * after the record's md5check.
     */
    private var mFirmwareZipFile: File? = null
    private var mDeviceVersion: String? = null //设备版本号
    /**
     * True only after the user accepts the change-network prompt; it is cleared again when the
     * Internet probe subscribes, completes or fails, so at most one network event re-runs
     * checkNetWork.
     */
    private var isCheckNet = false
    /**
     * Created and registered lazily by the first checkNetWork call and unregistered in onDestroy.
     */
    private var mNetworkCallback: NetworkCallback? = null


    override fun isRegisterEventBus(): Boolean = true

    /**
     * 改变网络
     */
    private fun changeNetLink() {
        // The dialog tag is only used to show the fragment; either button dismisses the dialog.
        CenterTipsDialog.newBuilder()
            .setTitle(getString(R.string.string_74))
            .setContent(getString(R.string.string_75))
            .setListener(object : CenterTipsDialog.TipsListener {
                override fun cancel(tipss: CenterTipsDialog?) {
                    tipss!!.dismiss()
                }

                override fun ok(tipss: CenterTipsDialog?) {
                    // Set before leaving for the settings screen, so that when a network becomes
                    // available on return, the callback repeats checkNetWork.
                    isCheckNet = true
                    // On API 29 and later the Internet connectivity panel opens with request code
                    // 100; older versions open the Wi-Fi picker instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val panelIntent = Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
                        startActivityForResult(panelIntent, 100);
                    } else {
                        val intent = Intent()
                        intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK)
                        startActivity(intent)
                    }
                    tipss!!.dismiss()

                }
            })
            .build(this)
            .show(supportFragmentManager, "AA")
    }

    private fun checkNetWork() {
        // If the zip for this firmware is already present with a matching md5check and the phone
        // is still joined to the camera's Wi-Fi, no Internet is needed and the flow jumps to the
        // success screen.
        if (mFirmwareVersionBean != null && presenter!!.isDownloaded(mFirmwareZipFile, mFirmwareVersionBean!!.md5check)
            && WifiUtils.getCurrentSsid(this@UpdateFirmwareActivity) == mDeviceSSID
        ) {
            UFDownloadSuccessActivity.start(this@UpdateFirmwareActivity, mDeviceModel!!, mDeviceSSID!!)
            LogUtils.log(TAG, "已经下载过固件直接升级$mDeviceSSID")
            return
        }
        // Only the first call registers the callback; later calls reuse it. The request asks for
        // an Internet-capable network over Wi-Fi or cellular.
        if (mNetworkCallback == null) {
            mNetworkCallback = object : NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // onAvailable is delivered off the main thread, so the flag check and any
                    // resulting dialog run on the UI thread.
                    runOnUiThread {
                        LogUtils.log(TAG, "onAvailable: $network")
                        // Only re-runs the check while a network change is awaited after the user
                        // was sent to network settings.
                        if (isCheckNet) {
                            checkNetWork()
                        }
                    }
                }
            }
            mConnectivityManager.requestNetwork(
                NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) //可访问互联网
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI) //是wifi网络
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR) //移动网络
                    .build(), mNetworkCallback!!
            )
        }
        // This holds the current SSID. When it matches the device model, the phone is on the
        // camera's own Wi-Fi, which is treated as having no Internet, so the user is prompted
        // without probing.
        val model = WifiUtils.getCurrentSsid(this@UpdateFirmwareActivity)
        if (DeviceUtils.matchesModel(model, mDeviceModel!!)) {
            LogUtils.log(TAG, "目前连的是设备wifi 网络状况: 无网")
            changeNetLink()
        } else {
            showLoading()
            //网络检测
            DeviceNetworkMoniter.isConnectedInternetCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxUtils.bindUntilDestroy<Any>(this))
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                        hideLoading()
                        isCheckNet = false
                        LogUtils.log(TAG, "网络检测结果: 有网")
                        // Once the Internet is reachable, an iCatch-based protocol is shut down
                        // through onDestroy before the download starts.
                        if (mProtocol is AbstractICatchDeviceProtocol) {
                            mProtocol.onDestroy()
                        }
                        // With no firmware record there is nothing to download; the loading
                        // indicator has already been hidden.
                        if (mFirmwareVersionBean == null) return
                        presenter!!.downloadFirmware(
                            mDeviceModel!!, mFirmwareZipFile!!, mFirmwareVersionBean!!,
                            this@UpdateFirmwareActivity
                        )
                    }

                    // A failed probe clears the flag and shows the change-network prompt again.
                    override fun onError(e: Throwable) {
                        isCheckNet = false
                        hideLoading()
                        changeNetLink()
                    }

                    // Cleared on subscribe so a network becoming available during the probe does
                    // not trigger another check.
                    override fun onSubscribe(d: Disposable) {
                        isCheckNet = false
                    }
                })

        }

    }


    override fun showProgressDialog() {
    }

    override fun onError(result: String) {
    }


    /**
     * 初始化固件信息
     */
    private fun initData() {
        // The record is looked up by model. For a model "A B 1", spaces are removed and the zip
        // path becomes the external cache path, then "AB1_firmware", then the md5check followed by
        // ".zip".
        mFirmwareVersionBean = DeviceUtils.findFirmware(mDeviceModel)
        mFirmwareVersionBean?.run {
            val dirPath =
                StorageUtils.getExternalCachePath() + File.separator + mDeviceModel!!.replace(" ".toRegex(), "") + "_firmware"
            mFirmwareZipFile = File(dirPath, "$md5check.zip")
        }
    }


    /**
     * 当前版本是否升级
     */
    private fun initUpdateView() {
        // checkNewVersion emits a Boolean on the IO scheduler and is observed on main. An error is
        // only printed, so both layouts keep their inflated visibility.
        mProtocol.checkNewVersion()
            .compose(RxUtils.ioMainTransformer())
            .`as`(RxUtils.bindUntilDestroy(this))
            .subscribe({
                if (it) {
                    binding.updateLayout.visibility = View.VISIBLE
                    binding.notUpdateLayout.visibility = View.GONE
                    updateViewUI()
                } else {
                    binding.updateLayout.visibility = View.GONE
                    binding.notUpdateLayout.visibility = View.VISIBLE
                    noUpdateViewUI()
                }
            }, {
                it.printStackTrace()
            })
    }

    private fun noUpdateViewUI() {
        binding.deviceUpdateNameText.text = presenter!!.getDeviceName(mDeviceModel!!)
        binding.deviceUpdateImage.setImageResource(DeviceUtils.getDeviceImage(mDeviceSSID))
        try {
            binding.deviceVersionText.text = getString(R.string.new_firmware) + mDeviceVersion
        } catch (e: Exception) {
            e.printStackTrace()
            binding.deviceVersionText.text = getString(R.string.new_firmware) + mDeviceVersion
        }
    }

    private fun updateViewUI() {
        binding.deviceNameText.text = presenter!!.getDeviceName(mDeviceModel!!)
        binding.deviceImage.setImageResource(DeviceUtils.getDeviceImage(mDeviceSSID))
        // Without a firmware record, the tip shows the device's own version and the size text is
        // hidden, though it keeps its layout space.
        if (mFirmwareVersionBean == null) {
            binding.deviceVersionTipsText.text = getString(R.string.new_firmware) + mDeviceVersion
            binding.deviceVersionSizeText.visibility = View.INVISIBLE
        }
        mFirmwareVersionBean?.run {
            var version: String? = ""
            // For SnapxProtocol, the shown version keeps the first two parts of the device version
            // and takes the third part from version_name. For example, device "1.2.30" and
            // firmware "3.4.56" give "1.2.56".
            if (mProtocol is SnapxProtocol) {
                try {
                    // dropLastWhile removes trailing empty parts, so "1.2." splits to ["1","2"].
                    // Too few parts then throw an index exception, which resets version to "".
                    val usingVersion = mDeviceVersion?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty()}
                    val nowVersion = version_name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                    version = if (usingVersion != null) "${usingVersion[0]}.${usingVersion[1]}.${nowVersion[2]}" else ""
                } catch (e: Exception) {
                    e.printStackTrace()
                    version = ""
                }
            }
            // An empty result, from a null device version, a failed split or a non-Snapx protocol,
            // falls back to version_name.
            if (version == "") {
                version = version_name
            }
            binding.deviceVersionTipsText.text = getString(R.string.new_firmware) + version
            binding.deviceVersionSizeText.text = fileSize
            binding.updateTipsText.text = otaLog
        }
    }

    override fun hideProgressDialog() {}

    override fun createPresenter(): UpdateFirmwarePresent = UpdateFirmwarePresent()

    /**
     * 下载进度
     */
    override fun downloadOnNext(f: Int) {
        // Progress may arrive off the main thread. f is a percentage, matching the bar maximum of
        // 100 set in downloadStart.
        runOnUiThread {
            binding.downloadProgressBar.progress = f
            binding.downloadProgressText.text = getString(R.string.downloading) + "$f%"
        }
    }

    /**
     * The download button is hidden while downloading, so a second download cannot be started from
     * it until downloadError or the back event restores it.
     */
    override fun downloadStart() {
        binding.downloadProgressBar.visibility = View.VISIBLE
        binding.downloadProgressText.visibility = View.VISIBLE
        binding.updateDownloadButton.visibility = View.GONE
        binding.downloadProgressBar.progress = 0
        binding.downloadProgressText.text = "${getString(R.string.downloading)}0%"
        binding.downloadProgressBar.max = 100
    }

    /**
     * Progress views are hidden and the button is restored. Choosing OK in the dialog retries
     * through checkNetWork, which probes the network again.
     */
    override fun downloadError() {
        binding.downloadProgressBar.visibility = View.GONE
        binding.downloadProgressText.visibility = View.GONE
        binding.updateDownloadButton.visibility = View.VISIBLE
        CenterTipsDialog.newBuilder().setTitle(getString(R.string.download_error)).setContent(getString(R.string.string_76))
            .setListener(object : CenterTipsDialog.TipsListener {
                override fun cancel(tipss: CenterTipsDialog?) {
                    tipss!!.dismiss()
                }

                override fun ok(tipss: CenterTipsDialog?) {
                    checkNetWork()
                    tipss!!.dismiss()
                }
            })
            .build(this)
            .show(supportFragmentManager, "AA")
    }

    override fun downloadComplete() {
        binding.downloadProgressText.text = getString(R.string.downloading) + "100%"
        binding.downloadProgressBar.progress = 100
        // The file is verified again against md5check. Downloads only start when
        // mFirmwareVersionBean is non-null, which the !! relies on.
        if (presenter!!.isDownloaded(mFirmwareZipFile, mFirmwareVersionBean!!.md5check)) {
            UFDownloadSuccessActivity.start(this@UpdateFirmwareActivity, mDeviceModel!!, mDeviceSSID!!)
        } else {
            // On a mismatch, the whole model firmware folder is deleted so the next attempt starts
            // from an empty directory, and then the network check and download run again.
            StorageUtils.deleteRecursively(mFirmwareZipFile!!.parentFile)
            checkNetWork()
        }
    }

    /**
     * The order matters here. mProtocol must exist before the presenter receives it and before
     * initUpdateView, and initData must run first so the update layout can read the firmware
     * record. The screen is kept on for the length of the download.
     */
    override fun initViews() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mDeviceModel = intent.getStringExtra(KEY_DEVICE_MODEL)
        mDeviceSSID = intent.getStringExtra(KEY_SSID)
        mDeviceVersion = intent.getStringExtra(KEY_DEVICE_VERSION)
        mProtocol = ProtocolManager.getInstance().getProtocol(mDeviceModel)
        mConnectivityManager = (applicationContext.getSystemService(CONNECTIVITY_SERVICE)) as ConnectivityManager
        mWifiManager = (applicationContext.getSystemService(WIFI_SERVICE)) as WifiManager
        presenter!!.setIDeviceProtocol(mProtocol)
        initData()
        binding.updateTitleText.text = getString(R.string.update_firware)
        initUpdateView()
        binding.updateTitleBackImage.setOnClickListener(this)
        binding.updateDownloadButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_update_title_back -> {
                finish()
            }

            R.id.btn_update_download -> {
                checkNetWork()
            }
        }
    }

    override fun onDestroy() {
        // The callback is unregistered before super.onDestroy, and the reference is cleared so it
        // is never unregistered twice.
        mNetworkCallback?.let { mConnectivityManager.unregisterNetworkCallback(it) }
        mNetworkCallback = null
        super.onDestroy()
    }

    /**
     * Runs on the main thread. The "update_firmware_back" event returns the screen to its
     * pre-download state, with progress hidden and the download button shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventModel<Any>) {
        when (message.eventKey) {
            "update_firmware_back" -> {
                binding.downloadProgressBar.visibility = View.GONE
                binding.downloadProgressText.visibility = View.GONE
                binding.updateDownloadButton.visibility = View.VISIBLE
            }
        }
    }


    companion object {
        const val KEY_DEVICE_MODEL = "DEVICE_MODEL"
        const val KEY_SSID = "KEY_SSID"
        const val KEY_DEVICE_VERSION = "KEY_DEVICE_VERSION"
        /**
         * All three extras must be supplied, because initViews reads each of them, and the model
         * and SSID are later used with !!.
         */
        fun start(context: Context, deviceModel: String, deviceSSID: String, deviceVersion: String) {
            val intent = Intent(context, UpdateFirmwareActivity::class.java)
            intent.putExtra(KEY_DEVICE_MODEL, deviceModel)
            intent.putExtra(KEY_SSID, deviceSSID)
            intent.putExtra(KEY_DEVICE_VERSION, deviceVersion)
            context.startActivity(intent)
        }
    }
}
