/*
 * Wraps an ML Kit face detector set to fast mode with all contours. create builds it, release
 * closes it, and asyncProcess runs a bitmap through it and reports to the listener from the task's
 * callbacks. Only the first face in the result is used: its left and right eye contour points and
 * its head Y Euler angle go to onSuccess.
 */
package com.dalrivio.publik.recorder;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceContour;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.util.List;

/**
 * Face finding on ML Kit: the first face's left and right eye outlines (in the picture's pixels) and its turn.
 */
public class MLKitFaceEngine extends FaceEngine {
    private FaceDetector mDetector;

    @Override
    public void create() {
        mDetector = FaceDetection.getClient(new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                .build());
    }

    @Override
    public void release() {
        if (mDetector != null) {
            mDetector.close();
            mDetector = null;
        }
    }

    @Override
    public void asyncProcess(Bitmap bitmap, OnEngineFaceListener listener) {
        if (mDetector == null) {
            // Before create or after release, the listener fails at once with ERROR_INIT.
            listener.onFail(ERROR_INIT);
            return;
        }
        // Rotation 0 takes the bitmap as already upright.
        Task<List<Face>> task = mDetector.process(InputImage.fromBitmap(bitmap, 0));
        task.addOnSuccessListener((OnSuccessListener<List<Face>>) faces -> {
            if (faces == null || faces.isEmpty()) {
                // An empty result counts as a failure and is reported with the code "no_face".
                listener.onFail("no_face");
                return;
            }
            Face face = faces.get(0);
            listener.onSuccess(points(face, FaceContour.LEFT_EYE), points(face, FaceContour.RIGHT_EYE),
                    face.getHeadEulerAngleY());
        });
        task.addOnFailureListener(e -> listener.onFail(e.getMessage()));
    }

    @Override
    public void syncProcess(Bitmap bitmap, OnEngineFaceListener listener) {
        // Takes the same task path, so the listener is answered from the task's callbacks.
        asyncProcess(bitmap, listener);
    }

    private static PointF[] points(Face face, int type) {
        FaceContour contour = face.getContour(type);
        // A face without this contour gives an empty array rather than null.
        return contour == null ? new PointF[0] : contour.getPoints().toArray(new PointF[0]);
    }
}
