/*
 * Links a device's Wi-Fi SSID to its control protocol and its preview screen. connectDevice maps
 * the SSID to a model and opens that model's protocol connection on the IO scheduler. It reports
 * on the main thread through success or failed. toStartPreview maps the SSID again to pick the
 * preview activity. openWifi stands apart: a dialog asks the user to turn on phone Wi-Fi.
 */
package com.altavan.akasodv.device.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import app.error.ApiObserver
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.DeviceUtils
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.protocol.ProtocolManager
import com.altavan.akasodv.device.ui.DevicePreviewActivity
import com.altavan.akasodv.device.ui.V77DevicePreviewActivity
import java.util.concurrent.TimeUnit

/**
 * 连接设备协议或者跳转预览
 */
object ConnectDeviceUtils {

    /**
     * 连接设备协议
     */
    fun connectDevice(ssId: String, success: (String) -> Unit, failed: (String) -> Unit) {
        try {
            // The model is derived from the SSID. An IllegalArgumentException thrown while
            // building the chain is caught below and sent to failed.
            val deviceModel = DeviceUtils.getDeviceModel(ssId)
            LogUtils.debug(ssId)
            LogUtils.debug(deviceModel)
            // Callbacks arrive on the main thread, so they can touch UI. If 30 seconds pass
            // without an emission, the stream errors with a timeout instead of waiting.
            ProtocolManager.getInstance()
                .getOrCreateProtocol(deviceModel)
                .connectionDevice()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<Boolean>() {
                    override fun onErrorMsg(errorCode: Int, msg: String) {
                        failed(msg)
                    }

                    override fun onNext(t: Boolean) {
                        // success receives the model derived from the SSID, not the SSID itself.
                        success(deviceModel)
                    }
                })
        } catch (e: IllegalArgumentException) {
            // An exception without a message falls back to text naming the SSID and the exception
            // class.
            failed(e.message ?: "connect $ssId failed  e: ${e::class.java.simpleName}")
        }
    }

    /**
     * 打开Wifi
     */
    fun openWifi(ctx: Activity, f: FragmentManager) {
        val wm = BaseApplication.app.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        CenterTipsDialog.newBuilder()
            .setTips(ctx.getString(R.string.tips))
            .setSureText(ctx.getString(R.string.open_phone_wifi))
            .setListener(object : CenterTipsDialog.TipsListener {
                override fun cancel(view: CenterTipsDialog?) {
                    view?.dismiss()
                }

                override fun ok(view: CenterTipsDialog?) {
                    // From Android 10 on, apps cannot switch Wi-Fi themselves, so the system Wi-Fi
                    // panel opens with request code 1. Older versions toggle Wi-Fi through
                    // WifiManager and log whether the call was accepted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ActivityCompat.startActivityForResult(ctx,
                            Intent(Settings.Panel.ACTION_WIFI), 1, null)
                    } else {
                        val setWifiEnabled = wm.setWifiEnabled(true)
                        LogUtils.info(" 打开Wifi $setWifiEnabled")
                    }
                    view?.dismiss()
                }
            }).build(ctx).show(f, "AAA")
    }

    /**
     * 判断跳转预览
     */
    fun toStartPreview(ctx: Context, ssId: String) {
        val deviceModel = DeviceUtils.getDeviceModel(ssId)
        // Any model containing _V77 gets the V77 preview screen, and all others use the generic
        // one.
        if (deviceModel.contains("_V77")) {
            V77DevicePreviewActivity.toV77DevicePreviewActivity(ctx, deviceModel)
        } else {
            DevicePreviewActivity.toDevicePreviewActivity(ctx, deviceModel)
        }
    }
}
