/*
 * Stand-in for the ShareSDK sign-in SDK's store of a signed-in user (cn.sharesdk.framework.PlatformDb).
 */
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String token;
    String userName;
    String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
