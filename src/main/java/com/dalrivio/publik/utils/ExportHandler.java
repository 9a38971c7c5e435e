package com.dalrivio.publik.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alvaza.VirtualVideo;
import com.alvaza.exception.InvalidArgumentException;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.manager.WatermarkManager;

/**
 * An export's watermark.
 */
public class ExportHandler {

    /**
     * Puts the export configuration's watermark picture on the export, for its whole length, unless the export goes
     * without (withWatermark false) or there is none.
     *
     * @param maxLen the export's longer side (px)
     * @param ratio  the export's width / height
     * @return a temporary file the watermark was made into, to delete after the export; none here
     */
    public static String addWatermark(Activity activity, boolean withWatermark, ExportConfiguration config, int maxLen,
                                      VirtualVideo video, float ratio) {
        String path = config.getWatermarkPath();
        if (withWatermark && !TextUtils.isEmpty(path)) {
            try {
                video.setWatermark(WatermarkManager.getInstance().getWatermark(path, ratio, video.getDuration(), 1f)
                        .getMediaObject());
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
