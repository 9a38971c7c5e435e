package com.altavan.akasodv.device.protocol.amba

internal object PreviewUrlProvider : (String) -> String {
    override fun invoke(it: String): String {
        return "rtsp://192.168.42.1/live"
    }
}
