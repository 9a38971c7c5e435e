package com.altavan.akasodv.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

/**
 * 手机当前 WiFi 的信息
 */
public class WifiUtils {

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 当前连接的 WiFi 名称，没有连接时为空字符串
     */
    public static String getWifiSsid(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    public static String getSsid(Context context) {
        return getWifiSsid(context);
    }

    public static String getCurrentSsid(Context context) {
        return getWifiSsid(context);
    }

    public static String getWIFISSID(Context context) {
        return getWifiSsid(context);
    }

    /**
     * 手机在 WiFi 上的 IPv4 地址
     */
    public static String getWifiIp(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return String.format(Locale.ENGLISH, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }

    public static boolean isWifiEnabled(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    public static boolean isWifiOpen(Context context) {
        return isWifiEnabled(context);
    }
}
