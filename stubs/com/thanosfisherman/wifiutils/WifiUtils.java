/*
 * Stands in for the WifiUtils library (com.thanosfisherman.wifiutils, not served), which joins a WiFi
 * network: here the phone joins nothing itself; it waits, up to the time-out, for the WiFi it is on
 * to be the one asked for (the user joins it, or the test sets it) and says which came first.
 */
package com.thanosfisherman.wifiutils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

public class WifiUtils {
    private static final long POLL_MS = 500;

    private final Context context;
    private String ssid;
    private long timeoutMs = 30000;
    private ConnectionSuccessListener listener;

    private WifiUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WifiUtils withContext(Context context) {
        return new WifiUtils(context);
    }

    public WifiUtils connectWith(String ssid, String password) {
        this.ssid = ssid;
        return this;
    }

    public WifiUtils setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public WifiUtils onConnectionResult(ConnectionSuccessListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        WifiManager wifi = context.getSystemService(WifiManager.class);
        if (wifi == null || !wifi.isWifiEnabled()) {
            listener.failed(ConnectionErrorCode.COULD_NOT_ENABLE_WIFI);
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + timeoutMs;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String current = wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getSSID();
                if (current != null && current.replace("\"", "").equals(ssid)) {
                    listener.success();
                } else if (System.currentTimeMillis() >= deadline) {
                    listener.failed(ConnectionErrorCode.TIMEOUT_OCCURRED);
                } else {
                    handler.postDelayed(this, POLL_MS);
                }
            }
        });
    }
}
