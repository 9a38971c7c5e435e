package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.utils.WifiUtils
import io.reactivex.ObservableSource

internal class ConnectionSendIp(private val protocol: AmbaProtocol) : (Boolean) -> ObservableSource<out String> {
    override fun invoke(it: Boolean): ObservableSource<out String> {
        // The boolean input is ignored; SET_CLIENT_IP carries this device's current Wi-Fi IP and
        // "TCP".
        return protocol.cmdTools.sendRequestMsg(AmbaConstant.SET_CLIENT_IP,
                WifiUtils.getWifiIp(BaseApplication.appContext), "TCP")
    }
}
