package com.dalrivio.publik.database;

/**
 * The sticker styles of the resource server that the phone knows, as SubData keeps the subtitle styles.
 */
public class StickerData extends SubData {
    private static StickerData sInstance;

    private StickerData() {
        super("sticker", false);
    }

    public static synchronized StickerData getInstance() {
        if (sInstance == null) {
            sInstance = new StickerData();
        }
        return sInstance;
    }
}
