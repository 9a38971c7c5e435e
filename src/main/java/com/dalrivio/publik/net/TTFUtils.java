package com.dalrivio.publik.net;

import com.alvaza.base.downfile.utils.DownLoadUtils;

/**
 * The fonts' downloads of a screen's text panels.
 */
public class TTFUtils {
    /**
     * Stops the downloads still running, as the screen is left.
     */
    public static void recycle() {
        DownLoadUtils.forceCancelAll();
    }
}
