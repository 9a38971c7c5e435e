/*
 * Stand-in for the ShareSDK sign-in SDK's answer callback (cn.sharesdk.framework.ShareSDKCallback).
 */
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T result);
}
