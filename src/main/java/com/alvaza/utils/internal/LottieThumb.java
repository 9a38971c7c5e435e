/*
 * Holds a time span, a Lottie key, layer info, and either a MediaObject or a media key string,
 * depending on which constructor built it.
 */
package com.alvaza.utils.internal;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;

/**
 * Lottie 缩略图信息：时间段、Lottie 键以及对应的媒体对象或媒体键。
 */
public class LottieThumb {

    private float start;
    private float end;
    private String lottieKey;
    private MediaObject mediaObject;
    /**
     * Returned by getPath. It is null when the MediaObject constructor was used, and mediaObject
     * is null with the other constructor.
     */
    private String mediaKey;

    /**
     * Set by both constructors, but no getter exposes it.
     */
    private AEFragmentInfo.LayerInfo layerInfo;

    public LottieThumb(float start, float end, String lottieKey, MediaObject mediaObject, AEFragmentInfo.LayerInfo layerInfo) {
        this.start = start;
        this.end = end;
        this.lottieKey = lottieKey;
        this.mediaObject = mediaObject;
        this.layerInfo = layerInfo;
    }

    public LottieThumb(float start, float end, String lottieKey, String mediaKey, AEFragmentInfo.LayerInfo layerInfo) {
        this.start = start;
        this.end = end;
        this.lottieKey = lottieKey;
        this.mediaKey = mediaKey;
        this.layerInfo = layerInfo;
    }

    public MediaObject getMediaObject() {
        return mediaObject;
    }

    public float getStartTime() {
        return start;
    }

    public String getPath() {
        return mediaKey;
    }

    public String getLottieKey() {
        return lottieKey;
    }

    public float getEnd() {
        return end;
    }

    /**
     * Omits mediaKey and layerInfo, so two thumbs that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "LottieThumb{" +
                "mStart=" + start +
                ", mEnd=" + end +
                ", mLottieKey='" + lottieKey + '\'' +
                ", mMediaObject=" + mediaObject +
                '}';
    }
}
