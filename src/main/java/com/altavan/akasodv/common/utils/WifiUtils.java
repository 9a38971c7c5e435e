/*
 * Static helpers over the system WifiManager and ConnectivityManager: the SSID and IP readers
 * query the current connection info, while the connect methods take a WPA2 name and passphrase and
 * either file a network request (Android Q and later) or add and enable a saved configuration
 * (earlier). Several public names are aliases that only forward to one of these.
 */
package com.altavan.akasodv.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;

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
        // The system wraps UTF-8 names in double quotes; every quote character is stripped,
        // including any that belong to the name itself.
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
        // The int holds the address low byte first: 0x0100A8C0 gives 192.168.0.1. With no
        // connection info, ip is 0 and the result is 0.0.0.0.
        return String.format(Locale.ENGLISH, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }

    public static boolean isWifiEnabled(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    public static boolean isWifiOpen(Context context) {
        return isWifiEnabled(context);
    }

    /**
     * Android Q 起：向系统请求连上这个 WiFi（WPA2），结果交给 callback
     */
    public static void requestWifiNetwork(ConnectivityManager connectivityManager, String ssid, String pwd,
                                          ConnectivityManager.NetworkCallback callback) {
        WifiNetworkSpecifier specifier = new WifiNetworkSpecifier.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(pwd)
                .build();
        // Dropping the internet capability lets the request match a network that has no internet
        // access.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build();
        // The outcome arrives only through callback; nothing is returned here.
        connectivityManager.requestNetwork(request, callback);
    }

    public static void connectByNetworkRequest(ConnectivityManager connectivityManager, String ssid, String pwd,
                                               ConnectivityManager.NetworkCallback callback) {
        requestWifiNetwork(connectivityManager, ssid, pwd, callback);
    }

    public static void connectToHotPot(ConnectivityManager connectivityManager, String ssid, String pwd,
                                       ConnectivityManager.NetworkCallback callback) {
        requestWifiNetwork(connectivityManager, ssid, pwd, callback);
    }

    /**
     * Android Q 以前：加入这个 WiFi（WPA2）并连上，返回是否已交给系统
     */
    @SuppressWarnings("deprecation")
    public static boolean connectToHotspot(WifiManager wifiManager, String ssid, String pwd) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and passphrase inside double quotes.
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + pwd + "\"";
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, and the short-circuit skips enabling then; passing
        // true to enableNetwork asks the system to disable the other networks.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }

    public static boolean connectWifi(WifiManager wifiManager, String ssid, String pwd) {
        return connectToHotspot(wifiManager, ssid, pwd);
    }
}
