/*
 * Catalog of product SKUs. Each entry holds a display name, a sample Wi-Fi name with its default
 * password, a product image and an SSID pattern. Several patterns merge the prefixes of more than
 * one DevicePlatform entry, so that one SKU covers each chipset variant. For example, BRAVE8
 * accepts both AmbaCam_ and AKASO-B8- names.
 */
package com.altavan.akasodv.common.device

import com.altavan.akasodv.common.R

/**
 * 设备SPU
 */
enum class DeviceSpu constructor(
        val skuName: String,
        val wifiName: String,
        val wifiPassword: String,
        val image: Int,
        val spuWifiRegex: Regex,
        var customName: String? = null,
        var isBlue: Boolean = false
) {
    /**
     * customName and isBlue are vars on enum singletons, so a change made anywhere is seen
     * process-wide. isBlue is set true only for SNAPX, BRAVE8LITE and BRAVE8.
     */
    SNAPX("SnapX", "AKASO_SnapX_XXXX", "1234567890", R.drawable.snapx_img, DevicePlatform.SNAPX.wifiRegex, isBlue = true),
    BRAVE8LITE("B8Lite", "B8Lite_xxxx", "123456789", R.drawable.brave8_lite, Regex("^(B8Lite_|B8L_|AKASO_B8Lite_A1_|AKASO_B8Lite_A2_|AKASO-B8Lite-).*?"), isBlue = true),
    /**
     * Reusing the DevicePlatform regex keeps SNAPX and KEYCHAIN2 in step with their platform
     * patterns when those change.
     */
    KEYCHAIN2("KeyChain2", "KeyChain2_XXXX", "1234567890", R.drawable.keychain2_img, DevicePlatform.KEYCHAIN2.wifiRegex),
    BRAVE8("Brave8", "Brave8_xxxx", "123456789", R.drawable.brave8_img, Regex("^(AmbaCam_|amba_boss|Brave8_|AKASO-B8-|SBC_).*?"), isBlue = true),
    /**
     * This pattern is broader than DevicePlatform.BRAVE7_AMBA. It also accepts AKASO_Brave7_ with
     * any suffix, and B7_A1.
     */
    BRAVE7("Brave7", "AKASO_Brave7_XXXX", "1234567890", R.drawable.brave7_img, Regex("^(AKASO_B7_B1|AKASO_Brave7_|B7_A1).*?")),
    /**
     * This pattern has no ^ anchor, so a find-style match accepts the prefix anywhere in the name,
     * while a whole-string match still requires it at the start.
     */
    V50PRO("V50 Pro", "AKASO_V50Pro_XXXX", "1234567890", R.drawable.v50pro_image, Regex("(AKASO_V50Pro).*?")),
    V50X("V50X", "AKASO_V50X_XXXX", "1234567890", R.drawable.v50x_img, Regex("^AKASO_V50X.*?")),
    V50ELITE("V50 Elite", "AKASO_V50Elite_XXXX", "1234567890", R.drawable.v50elite_img, Regex("^(AKASO_V50Elite_).*?")),
    BRAVE4PRO("Brave4 Pro", "AKASO-Brave 4Pro-xxxx", "1234567890", R.drawable.brave4pro_img, Regex("^(AKASO-Brave 4 Pro-A|AKASO-Brave4Pro-B1|AKASO-Brave 4 Pro-B1).*?")),
    /**
     * Brave6Plus has no trailing separator, so any name that begins with that text matches.
     */
    BRAVE6PLUS("Brave6 Plus", "Brave6Plus_xxxxxx", "1234567890", R.drawable.brave6plus_img, Regex("^(Brave6Plus|AKASO_Brave6Plus_B1).*?")),
}
