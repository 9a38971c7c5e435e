/*
 * Stands in for the WifiUtils library (com.thanosfisherman.wifiutils, not served) enum ConnectionErrorCode.
 */
package com.thanosfisherman.wifiutils.wifiConnect;

public enum ConnectionErrorCode {
    TIMEOUT_OCCURRED,
    COULD_NOT_ENABLE_WIFI
}
