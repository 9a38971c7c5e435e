/*
 * Stand-in for the ShareSDK Facebook sign-in service's name (cn.sharesdk.facebook.Facebook).
 */
package cn.sharesdk.facebook;

public final class Facebook {
    public static final String NAME = "Facebook";

    private Facebook() {
    }
}
