/*
 * Pairs each camera model label with a regex for the Wi-Fi network names that model broadcasts.
 * Most patterns are anchored only at the start and end in a lazy .*?, so any suffix after a listed
 * prefix is accepted.
 */
package com.altavan.akasodv.common.device

/**
 * 根据Wi-Fi名称支持的设备
 */

enum class DevicePlatform(val deviceModel: String, val wifiRegex: Regex) {
    SNAPX("SnapX", Regex("^(AKASO_SnapX_).*?")),
    BRAVE8LITE_AMBA("B8Lite", Regex("^(B8Lite_|B8L_|AKASO_B8Lite_A1_|AKASO_B8Lite_A2_).*?")),
    BRAVE8LITE_V77("B8Lite_V77", Regex("^(AKASO-B8Lite-).*?")),
    KEYCHAIN2("KeyChain2", Regex("^(KeyChain2_).*?")),
    BRAVE8_AMBA("Brave8", Regex("^(AmbaCam_|amba_boss|Brave8_).*?")),
    /**
     * The SBC_ prefix is matched here, so a name such as SBC_01 maps to this model and not to
     * BRAVE8_AMBA.
     */
    BRAVE8_ICATCH_V77("Brave8_V77", Regex("^(AKASO-B8-|SBC_).*?")),
    V50PRO_HISI_2("V50 Pro hyt2", Regex("^AKASO_V50Pro_C.*?")),
    V50PRO_ICATCH_KYP("V50pro_V39AX", Regex("^AKASO_V50Pro_B_.*?")),
    /**
     * Only this pattern ends in $. Either way, a name passes if it starts with one of the two
     * prefixes.
     */
    BRAVE7_AMBA("Brave7_Amba", Regex("^(AKASO_Brave7_B1|AKASO_B7_B1).*?$")),
    V50X_V35("V50X_V35", Regex("^AKASO_V50X_B-.*?")),
    /**
     * A name such as AKASO_V50Elite_C_01 matches this pattern and also V50ELITE_ICATCH's
     * AKASO_V50Elite_ prefix, so any lookup that tests constants in declaration order relies on
     * this entry coming first.
     */
    V50ELITE_ICATCH_V39AX("V50Elite_V39AX", Regex("^(AKASO_V50Elite_C_).*?")),
    V50ELITE_ICATCH("V50 Elite", Regex("^(AKASO_V50Elite_|AKASO_V50Elite_B_).*?")),
    BRAVE4PRO_ICATCH("Brave4Pro Icatch", Regex("^(AKASO-Brave 4 Pro-B1|AKASO-Brave4Pro-B1).*?")),
    BRAVE6PLUS_V39("Brave6 Plus-V39", Regex("^(AKASO_Brave6Plus_B1).*?"));
}
