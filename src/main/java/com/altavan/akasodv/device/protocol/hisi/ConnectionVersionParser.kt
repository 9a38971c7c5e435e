/*
 * Extracts the softversion attribute from a reply, stores it in the protocol's mVersion, and
 * returns that same value.
 */
package com.altavan.akasodv.device.protocol.hisi

internal class ConnectionVersionParser(private val protocol: HisiProtocol) : (String) -> String? {

    override fun invoke(response: String): String? {
        protocol.mVersion = protocol.getRegexStr(response, "softversion=\"(.*?)\"")
        return protocol.mVersion
    }
}
