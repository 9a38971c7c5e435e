/*
 * Callback for curve speed editing that supplies a scene and a collage and receives a confirm
 * signal.
 */
package com.dalrivio.publik.fragment.speed.callback;

import com.alvaza.models.Scene;
import com.pelvovik.model.CollageInfo;

/**
 * 曲线变速回调
 */
public interface ISpeedCurve {

    /**
     * 获取某一片段数据
     */
    Scene getScene();

    CollageInfo getCollage();
    void onSure();
}
