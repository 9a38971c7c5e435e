/*
 * Turns speed-curve control points into a table of time and speed pairs at roughly 10 ms steps,
 * reports how long playback takes at those speeds, and serializes the table. Points are first
 * snapped to 10 ms, thinned so that kept points are at least 100 ms apart, and padded with a point
 * at time 0 and at the full duration. Between neighbours with different speeds, the shared
 * interpolator eases the speed across intermediate steps. A neighbour pair with equal speeds
 * contributes only its start point.
 */
package com.alvaza.internal.effect.data;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.alvaza.internal.editor.utils.ParcelWrapper;
import com.alvaza.models.SpeedCurvePoint;

import java.util.ArrayList;
import java.util.List;

public class SpeedCurveSegment {

    private final long time;
    private final float speed;
    /**
     * Static and shared by every call, with both control points at y 0.5.
     */
    static Interpolator interpolator = new PathInterpolator(0f, 0.5f, 1f, 0.5f);

    private SpeedCurveSegment(float timeFactor, float speed, long duration) {
        // Truncates factor × duration instead of rounding to 10 ms.
        time = (long) (timeFactor * duration);
        this.speed = speed;
    }

    private SpeedCurveSegment(long time, float speed) {
        this.time = roundToTen(time);
        this.speed = speed;
    }

    /**
     * Rounds half up to the nearest 10 ms; for example 1234 becomes 1230 and 1235 becomes 1240.
     */
    private static long roundToTen(final long time) {
        // Math.round(time / 10.0) * 10 : 是降低计算的精度
        return Math.round(time / 10.0) * 10;
    }

    private SpeedCurveSegment(SpeedCurvePoint point, long duration) {
        // Factors 0 and 1 map exactly to 0 and duration. Other factors are rounded and capped at
        // duration; for example factor 0.3333 with 1000 ms gives 333, then 330.
        if (point.timeFactor == 0 || point.timeFactor == 1) {
            time = (long) (point.timeFactor * duration);
        } else {
            time = Math.min(duration, roundToTen((long) (point.timeFactor * duration)));
        }
        speed = point.speed;
    }

    private boolean isFarEnough(SpeedCurveSegment nextOne) {
        long diff = nextOne.time - time;
        // Neighbouring kept points must be at least 100 ms apart.
        return diff >= 100;
    }

    /**
     * totalDurationOutput must have at least one slot. With ret0DataOnly, only the duration is
     * filled and null is returned. Null or empty points return null and leave the output
     * untouched.
     */
    public static byte[] buildSpeedCurve(List<SpeedCurvePoint> points, long duration, long[] totalDurationOutput, boolean ret0DataOnly) {
        if (points == null || points.size() <= 0) {
            return null;
        }
        List<SpeedCurveSegment> segments = new ArrayList<>();
        SpeedCurveSegment lastSegment = null;
        for (int i = 0; i < points.size(); i++) {
            SpeedCurvePoint point = points.get(i);
            if (point != null) {
                // A first point after time 0 gets a copy at time 0 with the same speed, so the
                // curve always starts at zero.
                if (i == 0 && point.timeFactor > 0) {
                    SpeedCurveSegment preSegment = new SpeedCurveSegment(0, point.speed, duration);
                    segments.add(preSegment);
                    lastSegment = preSegment;
                }
                SpeedCurveSegment segment = new SpeedCurveSegment(point, duration);
                // A point closer than 100 ms to the last kept one is dropped; it does not replace
                // that point.
                boolean canAdd = lastSegment == null || lastSegment.isFarEnough(segment);
                if (canAdd) {
                    segments.add(segment);
                    lastSegment = segment;
                }
            }
        }
        // If the last kept point is not at duration, an end point with its speed is added. When
        // the last point is within 100 ms of the end, it is removed first, so the end point takes
        // its place.
        if (segments.size() > 0 && segments.get(segments.size() - 1).time != duration) {
            SpeedCurveSegment endSegment = new SpeedCurveSegment(1.0f, segments.get(segments.size() - 1).speed, duration);
            boolean ok = segments.get(segments.size() - 1).isFarEnough(endSegment);
            if (!ok) {
                segments.remove(segments.size() - 1);
            }
            segments.add(endSegment);
        }
        List<SpeedCurveSegment> normalizeSegments = new ArrayList<>();

        lastSegment = null;
        // 计算速度曲线
        for (int i = 0; i < segments.size() - 1; i++) {
            SpeedCurveSegment segment = segments.get(i);
            lastSegment = segment;
            SpeedCurveSegment segment2 = segments.get(i + 1);
            // speeds differ: interpolate in 10 ms steps between the two points.
            if (segment.speed != segment2.speed) {
                // Number of 10 ms steps minus one. Example: times 0 and 500 give 49 samples at 500
                // × j / 49 ms, each rounded to 10 ms. The later point is not emitted here, because
                // the next pair starts from it.
                long distance = (segment2.time - segment.time) / 10 - 1;
                float speedDiff = segment2.speed - segment.speed;
                for (int j = 0; j < distance; j++) {
                    float factor = interpolator.getInterpolation(j / (float) distance);
                    normalizeSegments.add(new SpeedCurveSegment(segment.time + (segment2.time - segment.time) * j / distance, segment.speed + factor * speedDiff));
                }
            } else {
                normalizeSegments.add(segments.get(i));
            }
        }
        // With fewer than two segments the loop does not run, so the table stays empty and the
        // total duration is 0.
        if (lastSegment != null && lastSegment.time != duration) {
            normalizeSegments.add(new SpeedCurveSegment(duration, segments.get(segments.size() - 1).speed));
        }
        // total duration when played at the curve's speeds
        double totalDuration = 0;
        for (int i = 0; i < normalizeSegments.size(); i++) {
            if (i != 0) {
                // Each interval is divided by the speed at its start; for example, 10 ms at speed
                // 2 adds 5 ms.
                totalDuration += (normalizeSegments.get(i).time - normalizeSegments.get(i - 1).time) / (double) normalizeSegments.get(i - 1).speed;
            }
        }
        totalDurationOutput[0] = (long) totalDuration;
        if (ret0DataOnly)
            return null;
        ParcelWrapper wrapper = ParcelWrapper.obtain();
        try {
            wrapper.writeInt(normalizeSegments.size());
            for (SpeedCurveSegment point : normalizeSegments) {
                // Time is written in seconds as a float, followed by the speed.
                wrapper.writeFloat(point.time / 1000f);
                wrapper.writeFloat(point.speed);
            }
            return wrapper.marshall();
        } finally {
            wrapper.recycle();
        }
    }
}
