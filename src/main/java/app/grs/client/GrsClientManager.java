/*
 * Caches one GrsClient per app package and GrsBaseInfo unique code. Lookup, creation and
 * replacement all run inside one lock, so concurrent callers with the same key see a single
 * outcome. A cached client is reused only when it matches a client built from the new baseInfo;
 * otherwise a new client replaces it under the same key.
 */
package app.grs.client;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GrsClientManager {

    public static final Map<String, GrsClient> clients = new ConcurrentHashMap<>(16);

    public static final Object clientsLock = new Object();

    public static GrsClient getGrsClient(GrsBaseInfo baseInfo, Context context) {
        synchronized (clientsLock) {
            int uniqueCode = baseInfo.uniqueCode();
            // Example: package "com.x" with uniqueCode 42 gives the key "com.x42".
            String key = context.getPackageName() + uniqueCode;
            GrsClient grsClientImpl = clients.get(key);
            if (grsClientImpl == null) {
                Logger.i("GrsClientManager", "grsClientImpl == null, and new GrsClientImpl");
                GrsClient client = new GrsClient(context, baseInfo);
                clients.put(key, client);
                return client;
            } else if (grsClientImpl.matches(new GrsClient(baseInfo))) {
                return grsClientImpl;
            } else {
                Logger.i("GrsClientManager", "The app_name, ser_country, reg_country and issue_country is equal, but other not.");
                GrsClient client = new GrsClient(context, baseInfo);
                clients.put(key, client);
                return client;
            }
        }
    }
}
