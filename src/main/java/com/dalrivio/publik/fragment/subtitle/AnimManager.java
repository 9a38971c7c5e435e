/*
 * Keeps a process-wide list of animation registrations keyed by file path. registeredAnim resolves
 * the file, looks it up with getRegistered, and calls AlvaZaHelper.registerAnim only on a miss,
 * saving the result through setRegistered.
 */
package com.dalrivio.publik.fragment.subtitle;

import android.text.TextUtils;

import com.alvaza.AlvaZaHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.customfilter.IAnimation;
import com.pelvovik.model.RegisteredInfo;
import com.pelvovik.model.AnimInfo;
import com.dalrivio.publik.utils.PathUtils;

import java.util.ArrayList;

/**
 * Caches registered animations by file path, so each file is registered with AlvaZaHelper once and
 * later AnimInfo objects reuse the cached id and isKok flag.
 */
public class AnimManager {
    /**
     * Entries are only added, never removed, and are shared by all callers.
     */
    private static final ArrayList<RegisteredInfo> REGISTERED = new ArrayList<>();

    /**
     * Linear scan that returns the first entry whose path equals filepath exactly, or null for an
     * empty path or when nothing matches.
     */
    public static RegisteredInfo getRegistered(String filepath) {
        if (REGISTERED.size() > 0 && !TextUtils.isEmpty(filepath)) {
            for (RegisteredInfo r : REGISTERED) {
                if (r.getPath().equals(filepath)) {
                    return r;
                }
            }
        }
        return null;
    }
    public static boolean registeredAnim(AnimInfo animInfo) {
        if (animInfo != null) {

            // The derived path is tried first. The raw local path is the fallback, and false is
            // returned when neither file exists.
            String filepath = PathUtils.getFilePath(animInfo.getLocalFilePath(), "file");
            if (!FileUtils.isExist(filepath)) {
                filepath = animInfo.getLocalFilePath();
                if (!FileUtils.isExist(filepath)) {
                    return false;
                }
            }

            RegisteredInfo r = getRegistered(filepath);
            if (r == null) {
                IAnimation animation = AlvaZaHelper.registerAnim(filepath);
                if (animation == null) {
                    return false;
                }
                animInfo.setAnimId(animation.getId(), animation.isKok());
                r = new RegisteredInfo(filepath, animation.getId(), animation.isKok());
                // Once cached, a later call with the same resolved path skips registration and
                // takes the else branch.
                setRegistered(r);
            } else {
                animInfo.setAnimId(r.getRegisterId(), r.isKok());
            }
            return true;
        }
        return false;
    }

    public static void setRegistered(RegisteredInfo registered) {
        REGISTERED.add(registered);
    }
}
