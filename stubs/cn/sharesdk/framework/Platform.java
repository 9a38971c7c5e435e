/*
 * Stand-in for the ShareSDK sign-in SDK's sign-in service (cn.sharesdk.framework.Platform), which can't
 * be had here. There is no service to ask: showUser signs in this device's user of the service (an id
 * made once per service and kept while the app runs), stores it in the PlatformDb and answers the
 * listener on the calling thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private static final HashMap<String, String> DEVICE_USERS = new HashMap<>();

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener platformActionListener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    /** Single sign-on through the service's app; there is no app here, so the setting changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    /** The stand-in is its own client: always there. */
    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        callback.onCallback(true);
    }

    public boolean isAuthValid() {
        return db.token != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = db.token = db.userName = db.userIcon = null;
    }

    /** Authorizes (when needed) and answers the user's details; {@code account} null means the signed-in user. */
    public void showUser(String account) {
        if (db.token == null) {
            synchronized (DEVICE_USERS) {
                db.userId = DEVICE_USERS.computeIfAbsent(name, n -> UUID.randomUUID().toString().replace("-", ""));
            }
            db.token = UUID.randomUUID().toString();
            db.userName = name + " user " + db.userId.substring(0, 6);
            db.userIcon = "";
        }
        if (platformActionListener != null) {
            HashMap<String, Object> user = new HashMap<>();
            user.put("id", db.userId);
            user.put("name", db.userName);
            platformActionListener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }
}
