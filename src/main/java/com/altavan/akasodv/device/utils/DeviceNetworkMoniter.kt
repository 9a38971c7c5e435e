package com.altavan.akasodv.device.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.altavan.akasodv.common.base.BaseApplication
import io.reactivex.Completable
import java.io.IOException

/**
 * The camera's network as the screens see it: the SSID of the camera WiFi the preview runs on
 * (empty until a preview screen records it), the phone's ConnectivityManager, and whether the
 * phone can reach the internet (the system's validated flag, no request sent).
 */
object DeviceNetworkMoniter {
    var deviceNetwork: String = ""

    val connectivityManager: ConnectivityManager
        get() = BaseApplication.mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isConnectedInternetCompletable(): Completable = Completable.fromAction {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            throw IOException("no internet")
        }
    }
}
