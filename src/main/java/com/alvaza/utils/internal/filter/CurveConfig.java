/*
 * Writes four tone curves, for red, green, blue and a fourth channel keyed Y, into effect
 * parameters. Each curve is stored as a fixed 75-slot point array plus a count derived from its
 * list's length. A null or empty list is replaced by four points on the line y = x.
 */
package com.alvaza.utils.internal.filter;

import android.graphics.PointF;

import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

public class CurveConfig {
    public static void applyCurves(VisualM.EffectParams effectParams, List<PointF> r, List<PointF> g, List<PointF> b, List<PointF> y) {
        // Each count starts at 2, the value segmentCount gives for the four default points, so a
        // defaulted channel's count matches its points.
        int rSize = 2, gSize = 2, bSize = 2, ySize = 2;
        if (r != null && r.size() > 0) {
            rSize = segmentCount(r.size());
        } else {
            // Only the local reference is replaced, so a caller's empty list is left as it was.
            r = new ArrayList();
            r.add(new PointF(0, 0));
            r.add(new PointF(0.3f, 0.3f));
            r.add(new PointF(0.6f, 0.6f));
            r.add(new PointF(1, 1));
        }
        if (g != null && g.size() > 0) {
            gSize = segmentCount(g.size());
        } else {
            g = new ArrayList();
            g.add(new PointF(0, 0));
            g.add(new PointF(0.3f, 0.3f));
            g.add(new PointF(0.6f, 0.6f));
            g.add(new PointF(1, 1));
        }
        if (b != null && b.size() > 0) {
            bSize = segmentCount(b.size());
        } else {
            b = new ArrayList();
            b.add(new PointF(0, 0));
            b.add(new PointF(0.3f, 0.3f));
            b.add(new PointF(0.6f, 0.6f));
            b.add(new PointF(1, 1));
        }
        if (y != null && y.size() > 0) {
            ySize = segmentCount(y.size());
        } else {
            y = new ArrayList();
            y.add(new PointF(0, 0));
            y.add(new PointF(0.3f, 0.3f));
            y.add(new PointF(0.6f, 0.6f));
            y.add(new PointF(1, 1));
        }

        effectParams.putPoints("controlPointsR", toPointArray(r));
        effectParams.putIntPair("pointsNumsR", rSize);
        effectParams.putPoints("controlPointsG", toPointArray(g));
        effectParams.putIntPair("pointsNumsG", gSize);
        effectParams.putPoints("controlPointsB", toPointArray(b));
        effectParams.putIntPair("pointsNumsB", bSize);
        effectParams.putPoints("controlPointsY", toPointArray(y));
        effectParams.putIntPair("pointsNumsY", ySize);
    }

    private static PointF[] toPointArray(List<PointF> points) {
        final int CURVE_POINT_COUNT = 75;

        PointF[] arr = new PointF[CURVE_POINT_COUNT];

        // Lists longer than 75 are cut to their first 75 points; shorter ones are padded with (0,
        // 0) from their size onward.
        int idx = Math.min(points.size(), CURVE_POINT_COUNT);
        for (int i = 0; i < idx; i++) {
            arr[i] = points.get(i);
        }
        for (int i = points.size(); i < CURVE_POINT_COUNT; i++) {
            arr[i] = new PointF(0, 0);
        }
        return arr;
    }

    private static int segmentCount(int pointCount) {
        // Rounds pointCount / 3 up: 4 points give (4 + 2) / 3 = 2, 7 give 3 and 1 gives 1.
        return (pointCount + 2) / 3;
    }
}
