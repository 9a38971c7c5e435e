/*
 * Linear lookups that return the first list entry matching a string identifier or a numeric id, or
 * null when nothing matches.
 */
package com.pelvovik.utils.helper;

import android.text.TextUtils;

import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfoExt;

import java.util.List;

public class SoundHelper {

    public static SoundInfo query(List<SoundInfo> Srcs, String identifier) {
        int len = Srcs.size();
        SoundInfo soundInfo;
        for (int i = 0; i < len; i++) {
            soundInfo = Srcs.get(i);
            // TextUtils.equals treats two nulls as equal, so a null identifier finds the first
            // entry whose identifier is also null.
            if (TextUtils.equals(soundInfo.getIdentifier(), identifier)) {
                return soundInfo;
            }
        }
        return null;
    }

    public static WordInfoExt queryWord(List<WordInfoExt> Srcs, String identifier) {
        // A null list yields null, the same result as no match.
        if (Srcs == null) {
            return null;
        }
        int len = Srcs.size();
        WordInfoExt soundInfo;
        for (int i = 0; i < len; i++) {
            soundInfo = Srcs.get(i);
            if (TextUtils.equals(soundInfo.getIdentifier(), identifier)) {
                return soundInfo;
            }
        }
        return null;
    }

    public static SoundInfo query(List<SoundInfo> Srcs, int soundId) {
        int len = Srcs.size();
        SoundInfo soundInfo;
        for (int i = 0; i < len; i++) {
            soundInfo = Srcs.get(i);

            if (soundInfo.getId() == soundId) {
                return soundInfo;
            }
        }
        return null;
    }
}
