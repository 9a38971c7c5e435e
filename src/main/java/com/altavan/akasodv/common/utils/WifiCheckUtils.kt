/*
 * Maps the current Wi-Fi RSSI to a level from 0, strongest, to 3, weakest, for showing signal
 * bars.
 */
package com.altavan.akasodv.common.utils

import android.content.Context
import android.net.wifi.WifiManager

object WifiCheckUtils {
    /**
     * 检测wifi信号强度
     *
     * @return 0 强--50~0 ---4格
     * 1 良-70~-49--3格
     * 2 一般-80~-69--2格
     * 3 差 其他--1格
     */
    fun checkWifiLevel(context: Context, isConnect: Boolean): Int {
        // 3 is the default, returned when isConnect is false, when RSSI is below -80 or above 0,
        // or when reading the Wi-Fi service throws.
        var level = 3
        try {
            val wifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val signalStrength = wifiInfo.rssi
            if (isConnect) {
                // Ranges share endpoints, so the first match wins: -50 gives 0, -70 gives 1, -80
                // gives 2, and -60 gives 1.
                if (signalStrength in -50..0) {
                    level = 0 //强
                } else if (signalStrength in -70..-50) {
                    level = 1 //良
                } else if (signalStrength in -80..-70) {
                    level = 2 //一般
                }
                LogUtils.log("TAG", "==-->WiFi信号强度$level")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return level
    }
}
