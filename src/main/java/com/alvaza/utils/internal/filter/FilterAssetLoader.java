/*
 * Unpacks three bundled filter packages from the app's assets, registers each as an effect and
 * remembers the resulting ids, so that resolveFilterId can swap three fixed ids for them. The
 * unzip location of each package is cached in private shared preferences, so later loads skip
 * copying and unzipping while that folder still exists. load must run first, because it sets the
 * preferences handle that the other methods use.
 */
package com.alvaza.utils.internal.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvaza.AlvaZaHelper;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.customfilter.IEffect;
import com.alvaza.utils.internal.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class FilterAssetLoader {
    /**
     * Maps a package name to its registered effect id; it is filled by loadFilterAsset and emptied
     * at the start of each load.
     */
    private static HashMap<String, Integer> effectIds = new HashMap<>();
    private static SharedPreferences prefs;

    private static int getHslId() {
        return effectIds.containsKey("hsl") ? effectIds.get("hsl") : 0;
    }

    private static int getLightShadowId() {
        return effectIds.containsKey("lightshadow") ? effectIds.get("lightshadow") : 0;
    }

    private static int getRgbId() {
        return effectIds.containsKey("rgb") ? effectIds.get("rgb") : 0;
    }

    /**
     * Maps the built-in HSL, RGB and light/shadow filter ids to the ids of their registered effects.
     */
    public static int resolveFilterId(int id) {
        // An id whose package has not been registered yet resolves to 0, not to itself.
        if (id == 66070) {
            return getHslId();
        } else if (id == 66071) {
            return getRgbId();
        } else if (id == 66072) {
            return getLightShadowId();
        } else {
            return id;
        }
    }

    public static void load(Context context) {
        effectIds.clear();
        prefs = context.getSharedPreferences("asset_kv", Context.MODE_PRIVATE);

        loadFilterAsset(context, "ve_filter", "hsl");
        loadFilterAsset(context, "ve_filter", "rgb");
        loadFilterAsset(context, "ve_filter", "lightshadow");
    }

    private static void putPref(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static void loadFilterAsset(Context context, String repo, String name) {
        File repoDir = new File(StoragePaths.getAssetDir(), repo);
        if (!repoDir.exists()) {
            repoDir.mkdirs();
        }
        String key = repo + "_" + name;
        String path = prefs.getString(key, "");
        // The cached path is reused only if it is non-empty and still exists; otherwise the
        // package is unpacked again and the cache is updated.
        if (TextUtils.isEmpty(path) || !FileUtils.isExist(path)) {
            File effectDir = new File(repoDir, name);

            {
                effectDir.mkdirs();
                String zipName = name + ".zip";
                File effectZipFile = new File(repoDir, zipName);
                // A zip already on disk is reused rather than copied from the assets again.
                if (!effectZipFile.exists()) {
                    CoreUtils.assetRes2File(context.getAssets(), repo + "/" + zipName, effectZipFile.getAbsolutePath());
                }

                try {
                    path = FileUtils.unzip(effectZipFile.getAbsolutePath(), effectDir.getAbsolutePath());
                    putPref(key, path);
                } catch (IOException e) {
                    // A failed unzip aborts load with an unchecked exception instead of
                    // registering a folder that was never filled.
                    throw new RuntimeException(e);
                }
            }
        }
        // Registration runs on every load, even on a cache hit, so the stored id is refreshed each
        // time.
        IEffect effect = AlvaZaHelper.registerEffect(path);
        effectIds.put(name, effect.getId());
    }
}
