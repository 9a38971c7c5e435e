package com.altavan.akasodv.common.device

import java.net.InetSocketAddress

/**
 * 设备地址：代码里写的相机地址（ip:port）都经过这里。
 * routes 为空时（手机上）照原地址连接；测试或启动命令把它们指向本机，例如
 * routes["192.168.42.1:7878"] = "127.0.0.1:40001"，端口写全（http 为 80）。
 */
object DeviceAddress {

    @JvmField
    val routes = HashMap<String, String>()

    /**
     * Where ip:port is reached.
     */
    @JvmStatic
    fun socket(ip: String, port: Int): InetSocketAddress {
        val route = routes["$ip:$port"] ?: return InetSocketAddress(ip, port)
        return InetSocketAddress(route.substringBefore(":"), route.substringAfter(":").toInt())
    }

    /**
     * The url with its host (and port, 80 or 554 when absent) replaced by the route, if any.
     */
    @JvmStatic
    fun url(url: String): String {
        val match = Regex("^(\\w+)://([^/:]+)(:(\\d+))?").find(url) ?: return url
        val scheme = match.groupValues[1]
        val port = match.groupValues[4].ifEmpty { if (scheme == "rtsp") "554" else "80" }
        val route = routes["${match.groupValues[2]}:$port"] ?: return url
        return "$scheme://$route" + url.substring(match.range.last + 1)
    }
}
