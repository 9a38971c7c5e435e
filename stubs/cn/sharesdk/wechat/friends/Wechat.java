/*
 * Stand-in for the ShareSDK WeChat sign-in service's name (cn.sharesdk.wechat.friends.Wechat).
 */
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
