/*
 * Listens for Wi-Fi RSSI, state and network broadcasts. It restarts the device preview when the
 * level reported by WifiCheckUtils moves from 2 or 3 to 0 or 1 while the screen's decor view is
 * visible. It stores the newest level in the activity's mWifiLevle for comparison with the next
 * broadcast.
 */
package com.altavan.akasodv.device.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.WifiCheckUtils

// Receiver for Wi-Fi signal changes in the preview screen.
class WifiChangeReceiver(private val activity: V77DevicePreviewActivity): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent==null){return}
        val action = intent!!.action
        // Any other broadcast action is ignored.
        if (action.equals(WifiManager.RSSI_CHANGED_ACTION) || action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) ||
            action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
            val mCurrentWifiLevel = WifiCheckUtils.checkWifiLevel(activity, true)
            // The restart depends on the level stored by the previous broadcast. The first
            // broadcast after startup compares against whatever initial value mWifiLevle holds.
            if ((activity.mWifiLevle == 2 || activity.mWifiLevle == 3) && (mCurrentWifiLevel == 0 || mCurrentWifiLevel == 1)) {
                if(activity.window.decorView.visibility== View.VISIBLE){
                    activity.presenter!!.startPreview(activity)
                    LogUtils.log("Wifi信号变强进行重新拉流了")
                }
            }
            // The level is queried again rather than reusing mCurrentWifiLevel, so the stored
            // value is the latest reading even if it changed during the check.
            activity.mWifiLevle = WifiCheckUtils.checkWifiLevel(activity, true)
            LogUtils.log("Wifi信号状态改变===" + mCurrentWifiLevel)
        }
    }
}
