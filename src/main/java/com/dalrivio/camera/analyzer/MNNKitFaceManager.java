/*
 * Runs face detection on a bitmap using a detector chosen by mode from MNNFaceEngine, and converts
 * the report's key points into scaled coordinates. createFaceAnalyzer only records the mode. The
 * detector itself must already have been created through the engine's init methods, or inference
 * returns null. Calls to inference are serialized on one lock object.
 */
package com.dalrivio.camera.analyzer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.alibaba.android.mnnkit.entity.FaceDetectionReport;
import com.alibaba.android.mnnkit.entity.MNNFlipType;
import com.dalrivio.camera.analyzer.engine.MNNFaceEngine;

/**
 * Describe: mnn 人脸检测
 */
public class MNNKitFaceManager {
    private static final String TAG = "MNNKitFaceManager";
    private static volatile MNNKitFaceManager sInstance;
    private FaceDetector.FaceDetectMode mFaceDetectMode;
    private final Object lock = new Object();

    private MNNKitFaceManager() {
    }

    public static MNNKitFaceManager getInstance() {
        if (sInstance == null) {
            sInstance = new MNNKitFaceManager();
        }
        return sInstance;
    }

    /**
     * 在同步检测的时候使用，默认使用
     * FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO
     */
    public MNNKitFaceManager createFaceAnalyzer(Context context) {
        mFaceDetectMode = FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;
        return this;
    }

    /**
     * Both overloads ignore the context and only keep the mode. A mode the engine does not map
     * leaves inference returning null.
     */
    public MNNKitFaceManager createFaceAnalyzer(Context context, FaceDetector.FaceDetectMode mFaceDetectMode) {
        this.mFaceDetectMode = mFaceDetectMode;
        return this;
    }

    /**
     * Expects 212 floats laid out as x0,y0,x1,y1,… for 106 points and divides each by its scale.
     * For example, keyPoints[10]=200 with foreScaleX 2 gives point 5 an x of 100. Missing or short
     * input returns an array of 106 null entries, not null.
     */
    public PointF[] getPointFList(FaceDetectionReport report, float foreScaleX, float foreScaleY) {

        PointF[] PointFList = new PointF[106];
        if (report == null || report.keyPoints == null || report.keyPoints.length < 212) {
            return PointFList;
        }

        for (int i = 0; i < 106; i++) {
            int x = i * 2;
            int y = x + 1;
            PointFList[i] = new PointF();
            PointFList[i].x = report.keyPoints[x] / foreScaleX;
            PointFList[i].y = report.keyPoints[y] / foreScaleY;
        }

        return PointFList;
    }


    /**
     * 同步检测
     */
    public FaceDetectionReport[] inference(Bitmap bitmap) {
        // Holding the lock keeps one inference at a time on the shared detector, and the mode is
        // read inside it.
        synchronized (lock) {
            FaceDetector detector = MNNFaceEngine.getInstance().getFaceDetector(mFaceDetectMode);
            if (detector == null) {
                return null;
            }
            // An exception is logged and turned into a null result, the same as a missing
            // detector.
            try{
                FaceDetectionReport[] reports = detector.inference(
                        bitmap, 2, 0, 0, MNNFlipType.FLIP_NONE);
                return reports;
            }catch (Exception e){
                Log.e(TAG, "inference: "+ e.getMessage());
            }
        }
        return null;
    }
}
