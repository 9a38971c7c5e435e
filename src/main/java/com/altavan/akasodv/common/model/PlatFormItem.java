/*
 * Lists sharing and sign-in platforms, each paired with an integer type code and a short string
 * key, and maps a code back to its constant.
 */
package com.altavan.akasodv.common.model;

public enum PlatFormItem {
    WECHAT(1, "wechat"),
    SINAWEIBO(2, "weibo"),
    DOUYIN(3, "douyin"),
    APPLE(5, "apple"),
    GOOGLE(6, "Google"),
    FACEBOOK(7, "Facebook"),
    TWITTER(8, "twitter"),
    WECHAT_MOMENTS(9, "WechatMoments"),
    TIKTOK(10, "tiktok"),
    WHATSAPP(11, "whatsapp"),
    YOUTUBE(12, "youtube"),
    INSTAGRAM(13, "instagram"),
    SNAPCHAT(14, "snapchat"),
    MAIL(15, "mail"),
    MORE(16, "more"),
    REPORT(17, "report"),
    /**
     * UNKNOW carries code 0 and is also the lookup fallback. If a constant with a duplicate code
     * is added, the one declared earlier wins in getPlatFormItemByType.
     */
    UNKNOW(0, "none");

    PlatFormItem(int userOauthType, String userOauth) {
        this.userOauthType = userOauthType;
        this.userOauth = userOauth;
    }

    /**
     * These fields are package-private and not final, so code in this package can change a
     * constant's code or key at runtime.
     */
    int userOauthType;
    String userOauth;

    public String getUserOauth() {
        return userOauth;
    }

    public int getUserOauthType() {
        return userOauthType;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals type. A
     * code not listed, such as 4, falls through to UNKNOW, and so does 0 because UNKNOW itself
     * holds it.
     */
    public static PlatFormItem getPlatFormItemByType(int type) {
        for (PlatFormItem item : PlatFormItem.values()) {
            if (item.userOauthType == type) {
                return item;
            }
        }
        return UNKNOW;
    }
}
