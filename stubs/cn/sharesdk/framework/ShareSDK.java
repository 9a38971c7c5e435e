/*
 * Stand-in for the ShareSDK sign-in SDK (cn.sharesdk.framework.ShareSDK), which can't be had here:
 * hands out one Platform per sign-in service name.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    public static synchronized Platform getPlatform(String name) {
        return PLATFORMS.computeIfAbsent(name, Platform::new);
    }
}
