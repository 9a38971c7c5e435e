/*
 * Single-method interface, so it can be passed as a lambda.
 */
package com.pelvovik.listener;

import com.alvaza.models.MediaObject;

/**
 * 抠像的反选（背景）做好后回调这段媒体
 */
public interface SegmentReverseCallBack {
    void onResult(MediaObject media);
}
