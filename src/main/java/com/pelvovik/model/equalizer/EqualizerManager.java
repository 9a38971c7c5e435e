/*
 * Loads equalizer settings from the JSON file in a resource folder, corrects their bands and
 * caches them by folder path in a single shared instance; nothing here removes a cache entry.
 * parsingConfig returns a copy of a cached entry if one exists; otherwise it reads and parses the
 * file, stores the result and returns a copy. getEqualizer only looks in the cache. Every
 * Equalizer handed out is made by onCopy, so callers can change its bands without affecting the
 * cached one.
 */
package com.pelvovik.model.equalizer;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelvovik.gson.Gson;
import com.pelvovik.utils.PathUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EqualizerManager {
    private static final String CONFIG = "config.json";
    /**
     * Keyed by local folder path; holds the originally parsed objects, which are never returned
     * directly.
     */
    private final HashMap<String, Equalizer> mParsingData;

    public static final float MAX_GAIN = 20.0F;

    private EqualizerManager() {
        mParsingData = new HashMap<>();
    }

    private volatile static EqualizerManager sInstance;

    public static EqualizerManager getInstance() {
        // Double-checked locking; the volatile field lets the second check see a fully built
        // instance.
        if (sInstance == null) {
            synchronized (EqualizerManager.class) {
                if (sInstance == null) {
                    sInstance = new EqualizerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null for an empty path, for file text that is empty in both lookups below, or for
     * JSON that Gson turns into null.
     */
    public Equalizer parsingConfig(EqualizerResponse response) {
        String localPath = response.getLocalPath();
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        Set<Map.Entry<String, Equalizer>> entries = mParsingData.entrySet();
        for (Map.Entry<String, Equalizer> entry : entries) {
            if (entry.getKey().equals(localPath)) {
                return entry.getValue().onCopy();
            }
        }
        String readFile = PathUtils.readFile(localPath, CONFIG);
        if (TextUtils.isEmpty(readFile)) {
            // Falls back to ".json" when config.json yields nothing.
            readFile = PathUtils.readFile(localPath, ".json");
            if (TextUtils.isEmpty(readFile)) {
                return null;
            }
        }
        Type type = new TypeToken<Equalizer>() {
        }.getType();
        Equalizer parsingEq = Gson.getInstance().getGson().fromJson(readFile, type);
        if (parsingEq != null) {
            // Bands are corrected before caching, so every stored and returned instance has at
            // least ten bands.
            correction(parsingEq);
            // The path and id come from the response, not from the file.
            parsingEq.setLocalPath(localPath);
            parsingEq.setResourceId(response.getResourceId());
            mParsingData.put(localPath, parsingEq);
            return parsingEq.onCopy();
        }
        return null;
    }

    /**
     * Ensures at least ten bands: null becomes ten flat bands, and a shorter list is mapped onto
     * the ten standard frequencies, with slots that have no match left at gain 0. An entry with
     * any other frequency is dropped, a repeated frequency keeps its last entry, and lists of ten
     * or more are left unchanged. E.g. bands 63 at 3, 1000 at -2 and 700 at 5 give slot 1 = 3,
     * slot 5 = -2 and all other slots 0, and 700 is lost.
     */
    private void correction(Equalizer equalizer) {
        EqualizerItem[] equalizerItems = equalizer.getEq();
        if (equalizerItems == null) {
            equalizerItems = new EqualizerItem[]{
                    new EqualizerItem(31, 0),
                    new EqualizerItem(63, 0),
                    new EqualizerItem(125, 0),
                    new EqualizerItem(250, 0),
                    new EqualizerItem(500, 0),
                    new EqualizerItem(1000, 0),
                    new EqualizerItem(2000, 0),
                    new EqualizerItem(4000, 0),
                    new EqualizerItem(8000, 0),
                    new EqualizerItem(16000, 0),
            };
            equalizer.setEq(equalizerItems);
        } else if (equalizerItems.length < 10) {
            EqualizerItem[] items = new EqualizerItem[]{
                    new EqualizerItem(31, 0),
                    new EqualizerItem(63, 0),
                    new EqualizerItem(125, 0),
                    new EqualizerItem(250, 0),
                    new EqualizerItem(500, 0),
                    new EqualizerItem(1000, 0),
                    new EqualizerItem(2000, 0),
                    new EqualizerItem(4000, 0),
                    new EqualizerItem(8000, 0),
                    new EqualizerItem(16000, 0),
            };

            int frequency;
            for (EqualizerItem item : equalizerItems) {
                frequency = item.getFrequency();
                if (frequency == 31) {
                    items[0] = item;
                } else if (frequency == 63) {
                    items[1] = item;
                } else if (frequency == 125) {
                    items[2] = item;
                } else if (frequency == 250) {
                    items[3] = item;
                } else if (frequency == 500) {
                    items[4] = item;
                } else if (frequency == 1000) {
                    items[5] = item;
                } else if (frequency == 2000) {
                    items[6] = item;
                } else if (frequency == 4000) {
                    items[7] = item;
                } else if (frequency == 8000) {
                    items[8] = item;
                } else if (frequency == 16000) {
                    items[9] = item;
                }
            }
            equalizer.setEq(items);
        }
    }

    /**
     * Returns a copy of a config that parsingConfig already loaded, or null if that path was never
     * parsed.
     */
    public Equalizer getEqualizer(String localPath) {
        Set<Map.Entry<String, Equalizer>> entries = mParsingData.entrySet();
        for (Map.Entry<String, Equalizer> entry : entries) {
            if (entry.getKey().equals(localPath)) {
                return entry.getValue().onCopy();
            }
        }
        return null;
    }
}
