/*
 * Mutable holder for one platform account: a user id, display name, icon and token, plus the
 * platform's name and version. Each sits behind a plain getter and setter with no checks.
 */
package com.altavan.akasodv.common.model;

public class PlatformUser {

    private String userID;

    /**
     * platformVersion reads as 0 until it is set.
     */
    private int platformVersion;
    /**
     * The field and both of its accessors share this spelling, so a rename must change all three
     * together.
     */
    private String platformNname;
    private String userIcon;
    private String userName;
    /**
     * The token is kept as a plain string with a public getter; this class does not transform or
     * clear it.
     */
    private String token;

    public String getPlatformNname() {
        return platformNname;
    }

    public int getPlatformVersion() {
        return platformVersion;
    }

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setPlatformNname(String platformNname) {
        this.platformNname = platformNname;
    }

    public void setPlatformVersion(int platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
