/*
 * Stands in for the WifiUtils library (com.thanosfisherman.wifiutils, not served) interface
 * ConnectionSuccessListener: the outcome of joining a WiFi network.
 */
package com.thanosfisherman.wifiutils.wifiConnect;

public interface ConnectionSuccessListener {
    void success();

    void failed(ConnectionErrorCode errorCode);
}
