/*
 * Holds two MNNKit face detectors, one created for still images and one for video, and hands them
 * out by mode. initImageDetector and initVideoDetector start creation asynchronously and return at
 * once. A field is filled only when its success callback fires, so getFaceDetector returns null
 * until then or after a failure. The static block turns the library monitor off when the class
 * loads.
 */
package com.dalrivio.camera.analyzer.engine;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.alibaba.android.mnnkit.intf.InstanceCreatedListener;
import com.alibaba.android.mnnkit.monitor.MNNMonitor;

/**
 * Describe: mnn 人脸检测
 */
public class MNNFaceEngine {

    private static final String TAG = "MNNFaceEngine";
    private static MNNFaceEngine instance;

    private MNNFaceEngine() {
    }

    public static MNNFaceEngine getInstance() {
        if (instance == null) {
            instance = new MNNFaceEngine();
        }
        return instance;
    }

    static {
        MNNMonitor.setMonitorEnable(false);
    }

    private FaceDetector mFaceDetectorImage;  // 图片模式下
    private FaceDetector mFaceDetectorVideo;  // 视频模式下

    /**
     * 按模式返回已创建的检测器，未创建或模式不支持时返回 null
     */
    public FaceDetector getFaceDetector(FaceDetector.FaceDetectMode detect_mode) {
        if (FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_IMAGE == detect_mode) {
            return this.mFaceDetectorImage;
        } else if (FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO == detect_mode) {
            return this.mFaceDetectorVideo;
        }

        return null;
    }

    public void releaseImageDetector() {
    }

    public void releaseVideoDetector() {
    }

    public void initImageDetector(Context context) {
        // The guard only sees a finished detector, not one whose creation is still pending.
        if (mFaceDetectorImage != null) {
            return;
        }
        // 图片模式 初始化
        FaceDetector.FaceDetectorCreateConfig mFaceDetectorConfig = new FaceDetector.FaceDetectorCreateConfig();
        mFaceDetectorConfig.mode = FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_IMAGE;
        // The listener writes the field when creation completes, so the detector is not usable
        // right after this method returns.
        FaceDetector.createInstanceAsync(context, mFaceDetectorConfig, new InstanceCreatedListener<FaceDetector>() {
            @Override
            public void onFailed(int i, Error error) {
                // On failure the field stays null, so image-mode lookups keep returning null and a
                // later init call tries again.
                mFaceDetectorImage = null;
                Log.e(TAG, "onFailed: initItemImage ," + i + " " + error);
            }

            @Override
            public void onSucceeded(FaceDetector data) {
                mFaceDetectorImage = data;
            }
        });

    }

    /**
     * Same flow as the image detector but in video mode, which the one-argument createFaceAnalyzer
     * selects.
     */
    public void initVideoDetector(Context context) {
        if (mFaceDetectorVideo != null) {
            return;
        }
        // 视频模式 初始化
        FaceDetector.FaceDetectorCreateConfig mFaceDetectorConfigForVideo = new FaceDetector.FaceDetectorCreateConfig();
        mFaceDetectorConfigForVideo.mode = FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        FaceDetector.createInstanceAsync(context, mFaceDetectorConfigForVideo, new InstanceCreatedListener<FaceDetector>() {
            @Override
            public void onFailed(int i, Error error) {
                // Failure leaves video lookups returning null, which makes inference in that mode
                // return null too.
                mFaceDetectorVideo = null;
                Log.e(TAG, "onFailed: initItemVideo : " + i + " " + error);
            }

            @Override
            public void onSucceeded(FaceDetector data) {
                mFaceDetectorVideo = data;
            }
        });
    }
}
