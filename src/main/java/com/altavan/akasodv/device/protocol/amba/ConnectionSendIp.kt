package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.utils.WifiUtils
import io.reactivex.ObservableSource

internal class ConnectionSendIp(private val protocol: AmbaProtocol) : (Boolean) -> ObservableSource<out String> {
    override fun invoke(it: Boolean): ObservableSource<out String> {
        // The boolean input is ignored; command 0x0105 carries this device's current Wi-Fi IP and
        // "TCP".
        return protocol.cmdTools.sendRequestMsg(0x0105,
                WifiUtils.getWifiIp(BaseApplication.appContext), "TCP")
    }
}
