/*
 * Callback interface through which face detection results are delivered.
 */
package com.dalrivio.camera.listener;

import com.dalrivio.camera.model.bean.BeautyFaceInfo;

/**
 * 人脸识别结果：第一张人脸，没有时为 null
 */
public interface FaceCallback {
    void onFace(BeautyFaceInfo info);
}
