/*
 * Persists the core init config and two media path settings in a private SharedPreferences file,
 * and restores them. save stores the config as a parcel string under "init". restore parses it
 * back, re-initializes the core through CoreHelper, re-applies the media placeholder path and
 * reloads the player background path into a static field. The setters write only when the value is
 * non-empty and differs from the stored one, so restore depends on an earlier save.
 */
package com.alvaza.utils.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ParcelableUtils;
import com.alvaza.exception.InitializeException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.internal.CoreConfig;

public class CoreConfigStore {
    /**
     * Read by getBackgroundPath. It is set by setViewFrameHolderPath even when nothing is
     * persisted, and restore overwrites it.
     */
    private static String playerBgHolderPath;

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    private static void putString(SharedPreferences pref, String key, String val) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        editor.apply();
    }

    /**
     * Returns null without a context and an empty string when the key was never stored.
     */
    private static String getPrefString(Context ctx, String key) {
        if (ctx == null)
            return null;
        SharedPreferences pref =
                getPrefs(ctx);
        return pref.getString(key, "");
    }

    public static String getBackgroundPath() {
        return playerBgHolderPath;
    }

    /**
     * An empty or missing "init" entry yields null, which restore turns into an
     * InitializeException.
     */
    private static CoreConfig loadCoreConfig(Context ctx) {
        if (ctx == null)
            return null;
        CoreConfig cc = null;
        String str = getPrefString(ctx, "init");
        if (!TextUtils.isEmpty(str)) {
            cc = ParcelableUtils.toParcelObj(str, CoreConfig.CREATOR);
        }
        return cc;
    }

    private static android.content.SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("coreConfig", Context.MODE_PRIVATE);
    }

    public static void setViewFrameHolderPath(Context ctx, String phPath) {
        // Assigned before the checks, so the in-memory path follows the caller even for a null
        // context or an empty path.
        playerBgHolderPath = phPath;
        if (ctx == null || TextUtils.isEmpty(phPath))
            return;
        SharedPreferences pref =
                getPrefs(ctx);
        String val = pref.getString("player_bg_holder_path", "");
        if (!TextUtils.equals(val, phPath) && !TextUtils.isEmpty(phPath)) {
            putString(pref, "player_bg_holder_path", phPath);
        }
    }

    public static void save(Context ct, CoreConfig config) {
        if (ct == null || config == null)
            return;
        // Uses the application context and compares the serialized strings, so an identical config
        // is not written again.
        SharedPreferences pref = getPrefs(ct.getApplicationContext());
        String old = pref.getString("init", "");
        String currStr = ParcelableUtils.toParcelStr(config);

        if (!TextUtils.equals(old, currStr) && !TextUtils.isEmpty(currStr)) {
            putString(pref, "init", currStr);
        }
    }

    public static void saveMediaPlaceHolderPath(Context ctx, String phPath) {
        if (ctx == null || TextUtils.isEmpty(phPath))
            return;

        SharedPreferences pref = getPrefs(ctx);
        String val = pref.getString("mediaplaceholderpath", "");
        if (!TextUtils.equals(val, phPath) && !TextUtils.isEmpty(phPath)) {
            putString(pref, "mediaplaceholderpath", phPath);
        }
    }

    /**
     * Rebuilds the core from the config stored under "init" by save. It throws if no
     * context is given or nothing was saved. The stored media placeholder and player background
     * paths are then applied again.
     */
    public static void restore(Context context) throws InitializeException {
        if (context == null)
            throw new InitializeException("initializeAfterCrash: context is null");
        Context ctx = context.getApplicationContext();
        CoreConfig config = loadCoreConfig(ctx);

        if (config == null)
            throw new InitializeException("initializeAfterCrash: restore failed");
        LogUtil.i("AppHandler", "init: " + config);
        // The sixth argument is passed as false here, whatever the original call used; the other
        // values come from the stored config.
        CoreHelper.initialize(ctx, config.getRootPath(), config.getAppKey(), config.getAppSecret(), config.getLicenseKey(), false,
                config.isForceSWDecoder());
        String mediaHolderPath = getPrefString(ctx, "mediaplaceholderpath");
        if (!TextUtils.isEmpty(mediaHolderPath))
            CoreHelper.setMediaPlaceHolderPath(mediaHolderPath);
        // Overwrites the field with the stored value, or with an empty string when no path was
        // ever saved.
        playerBgHolderPath = getPrefString(ctx, "player_bg_holder_path");
    }

    public static Context getContext() {
        return EnhanceVideoEditor.getContext();
    }
}
