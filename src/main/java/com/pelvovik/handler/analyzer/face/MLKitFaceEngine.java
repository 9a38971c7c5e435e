/*
 * Wraps an ML Kit face detector. Both asyncProcess overloads build an InputImage and pass it to
 * process. process measures the upright frame and detects faces asynchronously. On success it
 * reads contour points of the face outline and the listed features, divides them by the frame size
 * and calls onSuccess. If create has not run, the listener gets no_init at once. release closes
 * the detector.
 */
package com.pelvovik.handler.analyzer.face;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PointF;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.pelvovik.handler.analyzer.FaceEngine;
import com.pelvovik.listener.OnEngineFaceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * ML Kit 人脸识别：取第一张脸，点位归一化到 0~1（除以位图宽高）；
 * 五官点依次为左右眉、左右眼、鼻梁、鼻底、上唇、下唇；第三个参数为画面的宽高比
 */
public class MLKitFaceEngine extends FaceEngine {

    /**
     * Array order decides where each feature's points sit in the concatenated senses array, so
     * reordering changes the output layout.
     */
    private static final int[] FIVE_SENSES = {FaceContour.LEFT_EYEBROW_TOP, FaceContour.RIGHT_EYEBROW_TOP,
            FaceContour.LEFT_EYE, FaceContour.RIGHT_EYE, FaceContour.NOSE_BRIDGE, FaceContour.NOSE_BOTTOM,
            FaceContour.UPPER_LIP_TOP, FaceContour.LOWER_LIP_BOTTOM};

    private FaceDetector mDetector;

    @Override
    public void create() {
        // Contour mode ALL is needed because only contour points are read; landmarks and
        // classification are not used.
        mDetector = FaceDetection.getClient(new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                .build());
    }

    @Override
    public void release() {
        // Calling release twice, or before create, does nothing.
        if (mDetector != null) {
            mDetector.close();
            mDetector = null;
        }
    }

    @Override
    public void asyncProcess(Bitmap bitmap, OnEngineFaceListener listener) {
        // Bitmaps are passed with rotation 0, so width and height are never swapped.
        process(InputImage.fromBitmap(bitmap, 0), listener, false);
    }

    /**
     * 相机的一帧（NV21，width × height，转 angle 度为正）：点位按转正后的画面归一化
     */
    public void asyncProcess(byte[] data, int width, int height, int angle, OnEngineFaceListener listener) {
        // Rotations of 90 or 270 swap the sides. For example, a 640x480 frame at 90 degrees is
        // normalized by width 480 and height 640.
        process(InputImage.fromByteArray(data, width, height, angle, ImageFormat.NV21), listener, angle % 180 != 0);
    }

    private void process(InputImage image, OnEngineFaceListener listener, boolean turned) {
        // This failure is reported synchronously on the caller's thread; the others arrive from
        // the detection task.
        if (mDetector == null) {
            listener.onFail("no_init");
            return;
        }
        // Final locals so the success lambda can use the upright size.
        final int width = turned ? image.getHeight() : image.getWidth();
        final int height = turned ? image.getWidth() : image.getHeight();
        final Task<List<Face>> task = mDetector.process(image);
        task.addOnSuccessListener((OnSuccessListener<List<Face>>) faces -> {
            // No face is reported through onFail rather than as a success with empty arrays.
            if (faces == null || faces.isEmpty()) {
                listener.onFail("no_face");
                return;
            }
            Face face = faces.get(0);
            // A contour the detector did not return adds no points, so either array can come out
            // shorter or empty.
            List<PointF> facePoints = points(face, FaceContour.FACE, width, height);
            List<PointF> senses = new ArrayList<>();
            for (int type : FIVE_SENSES) {
                senses.addAll(points(face, type, width, height));
            }
            // The third value is width / height, so 480 by 640 gives 0.75.
            listener.onSuccess(facePoints.toArray(new PointF[0]), senses.toArray(new PointF[0]), width * 1f / height);
        });
        // The exception message may be null.
        task.addOnFailureListener(e -> listener.onFail(e.getMessage()));
    }

    private static List<PointF> points(Face face, int type, int width, int height) {
        List<PointF> list = new ArrayList<>();
        FaceContour contour = face.getContour(type);
        if (contour != null) {
            for (PointF point : contour.getPoints()) {
                // For example, x 240 in a 480-wide frame becomes 0.5.
                list.add(new PointF(point.x / width, point.y / height));
            }
        }
        return list;
    }
}
